/*
 * Loads the user's orders into MainActivity's shared order list, then redraws them. The loading
 * dialog shows first and is passed to fetchMyOrderList with the user id. The adapter is only
 * notified when that dialog is dismissed, so the dialog's closing is what brings the fetched rows
 * onto the screen.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.gharkamunim.adapter.MyOrderItemAdapter;

/**
 * The signed-in user's ordered items, loaded from the server each time the screen opens.
 */
public class MyOrdersFragment extends Fragment {

    public MyOrdersFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        String userId = getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0");

        RecyclerView myOrdersRecyclerView = view.findViewById(R.id.recycler_view);
        myOrdersRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads MainActivity.myOrderItemModelList directly, so it sees whatever the
        // fetch writes there.
        final MyOrderItemAdapter myOrderItemAdapter = new MyOrderItemAdapter(MainActivity.myOrderItemModelList);
        myOrdersRecyclerView.setAdapter(myOrderItemAdapter);

        Dialog loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        // Redrawing on dismiss means the rows refresh however the dialog is closed.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myOrderItemAdapter.notifyDataSetChanged();
            }
        });
        // The dialog is shown before the request starts, so it is up while the request runs.
        loadingDialog.show();
        MainActivity.fetchMyOrderList(getContext(), loadingDialog, userId);
        return view;
    }
}

/*
 * Shows the cart held in MainActivity's shared lists and hands a copy of it to the delivery
 * screen. onCreateView reads the user id from the "loginDetails" preferences, binds the cart
 * adapter, and wires the Continue button. Continue starts DeliveryActivity straight away when
 * addresses are already loaded; otherwise it first fetches them behind a loading dialog.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.gharkamunim.adapter.CartItemAdapter;

import java.util.ArrayList;

/**
 * The signed-in user's cart: its items, the total row and the Continue button to delivery.
 */
public class MyCartFragment extends Fragment {

    /**
     * Static, so other screens can reach the cart's adapter; it is replaced each time this view is
     * created.
     */
    public static CartItemAdapter cartItemAdapter;

    public MyCartFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        // A user who is not signed in gets the id "0".
        final String userId = getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0");

        RecyclerView cartItemsRecyclerView = view.findViewById(R.id.cart_items_recyclerview);
        cartItemsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView totalAmount = view.findViewById(R.id.total_cart_amount);
        LinearLayout totalAmountLayout = view.findViewById(R.id.total_amount_layout);
        // The total row is hidden only when MainActivity.cartList is empty, which is checked once,
        // when the view is created.
        if (MainActivity.cartList.size() == 0) {
            totalAmountLayout.setVisibility(View.GONE);
        }

        // The adapter receives the total TextView along with the shared cart list it draws from.
        cartItemAdapter = new CartItemAdapter(MainActivity.cartItemModelList, totalAmount, true);
        cartItemsRecyclerView.setAdapter(cartItemAdapter);

        final Dialog loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog cannot be cancelled, so the user waits until the address fetch closes it.
        loadingDialog.setCancelable(false);

        Button continueBtn = view.findViewById(R.id.cart_continue_btn);
        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryActivity.fromCart = true;
                // This is a new ArrayList, so later adds or removals on the cart list do not
                // change the list handed to delivery.
                DeliveryActivity.cartItemModelList = new ArrayList<>(MainActivity.cartItemModelList);
                // With no saved addresses, the fetch is given the dialog and the user id instead
                // of starting DeliveryActivity here.
                if (MainActivity.myAddressModelList.size() == 0) {
                    loadingDialog.show();
                    MainActivity.fetchUserAddress(getContext(), loadingDialog, true, userId);
                } else {
                    startActivity(new Intent(getContext(), DeliveryActivity.class));
                }
            }
        });
        return view;
    }
}

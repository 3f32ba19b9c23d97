/*
 * Shows the reward coupons already held in MainActivity.myRewardsModelList; nothing is fetched
 * here.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.gharkamunim.adapter.MyRewardsAdapter;

/**
 * The signed-in user's reward coupons, as loaded at sign-in.
 */
public class MyRewardsFragment extends Fragment {

    public MyRewardsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView rewardsRecyclerView = view.findViewById(R.id.recycler_view);
        rewardsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The false and "R" arguments are passed to the adapter as they stand.
        rewardsRecyclerView.setAdapter(new MyRewardsAdapter(MainActivity.myRewardsModelList, false, "R"));
        return view;
    }
}

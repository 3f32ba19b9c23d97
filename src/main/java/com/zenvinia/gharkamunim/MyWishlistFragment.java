package com.zenvinia.gharkamunim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvinia.gharkamunim.adapter.WishlistAdapter;

/**
 * The signed-in user's wishlist, reloaded from the server when it opens. The adapter exists from the start, because the product screen
 * notifies it even when this screen was never opened.
 */
public class MyWishlistFragment extends Fragment {

    public static WishlistAdapter wishlistAdapter = new WishlistAdapter(MainActivity.wishlistProducts, true);

    public MyWishlistFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView wishlistRecyclerView = view.findViewById(R.id.recycler_view);
        wishlistRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        wishlistRecyclerView.setAdapter(wishlistAdapter);

        String userId = getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0");
        if (!userId.equals("0")) {
            MainActivity.fetchUserLists(getContext(), userId);
        }
        return view;
    }
}

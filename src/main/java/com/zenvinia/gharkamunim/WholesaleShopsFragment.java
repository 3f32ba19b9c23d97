/*
 * Fetches the wholesale shop list and rebuilds MainActivity's shared shop list from it, so list
 * positions follow the server's order. The adapter is bound to that shared list first, then
 * notified once the response has been parsed.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.zenvinia.gharkamunim.adapter.WholesaleShopAdapter;
import com.zenvinia.gharkamunim.model.WholesaleShopModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The wholesale shops from the server, kept in MainActivity.wholesaleShopModelList, which the
 * wholesale product details screen reads by the list position.
 */
public class WholesaleShopsFragment extends Fragment {

    public WholesaleShopsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView shopsRecyclerView = view.findViewById(R.id.recycler_view);
        shopsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reads the shared list, so the rebuild below shows up after the notify.
        final WholesaleShopAdapter wholesaleShopAdapter = new WholesaleShopAdapter(MainActivity.wholesaleShopModelList);
        shopsRecyclerView.setAdapter(wholesaleShopAdapter);

        // The request sends no parameters.
        BackendRequest.post(getContext(), "fetch_wholesale_shops", new HashMap<String, String>(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray shops = new JSONObject(response).getJSONArray("shops");
                    // Clearing the shared list first makes each position match the response, which
                    // readers that use positions rely on.
                    MainActivity.wholesaleShopModelList.clear();
                    for (int i = 0; i < shops.length(); i++) {
                        JSONObject shop = shops.getJSONObject(i);
                        // Each shop needs all seven string fields; a missing one throws, is only
                        // logged, and leaves the list partly filled.
                        MainActivity.wholesaleShopModelList.add(new WholesaleShopModel(shop.getString("shop_id"), shop.getString("image"), shop.getString("name"),
                                shop.getString("deals_in"), shop.getString("address"), shop.getString("contact"), shop.getString("details")));
                    }
                    // Not reached when parsing throws, so a partial list is not redrawn.
                    wholesaleShopAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}

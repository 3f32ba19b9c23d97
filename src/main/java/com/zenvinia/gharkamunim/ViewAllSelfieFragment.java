/*
 * Fetches the selfie feed for the signed-in user and fills this fragment's list with one
 * ViewAllSelfieModel per entry. Each new view creates a fresh adapter and stores it in the static
 * field before the request is sent, so the response notifies the adapter that is bound on screen.
 */
package com.zenvinia.gharkamunim;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.zenvinia.gharkamunim.adapter.ViewAllSelfieAdapter;
import com.zenvinia.gharkamunim.model.ViewAllSelfieModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The selfie feed as the signed-in user sees it. The adapter refreshes itself through
 * viewAllSelfieAdapter, so that field holds the adapter on screen.
 */
public class ViewAllSelfieFragment extends Fragment {

    /**
     * Reassigned on every onCreateView, so it refers to the adapter of the latest view.
     */
    public static ViewAllSelfieAdapter viewAllSelfieAdapter;
    /**
     * Owned by this fragment and shared with the adapter, so it is changed in place, never
     * replaced.
     */
    private List<ViewAllSelfieModel> viewAllSelfieModelList = new ArrayList<>();

    public ViewAllSelfieFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView selfieRecyclerView = view.findViewById(R.id.recycler_view);
        selfieRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewAllSelfieAdapter = new ViewAllSelfieAdapter(viewAllSelfieModelList);
        selfieRecyclerView.setAdapter(viewAllSelfieAdapter);

        Map<String, String> params = new HashMap<>();
        // The user id is sent with the request, defaulting to "0" when none is stored.
        params.put("uid", getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0"));
        BackendRequest.post(getContext(), "fetch_selfies", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray selfies = new JSONObject(response).getJSONArray("selfie");
                    // Clearing first stops a repeated response from duplicating posts.
                    viewAllSelfieModelList.clear();
                    for (int i = 0; i < selfies.length(); i++) {
                        JSONObject selfie = selfies.getJSONObject(i);
                        // Every field is read as a string, counts and the liked flag included; a
                        // missing key throws and stops the loop.
                        viewAllSelfieModelList.add(new ViewAllSelfieModel(selfie.getString("pid"), selfie.getString("user_image"), selfie.getString("user_name"), selfie.getString("time"),
                                selfie.getString("desc"), selfie.getString("image"), selfie.getString("likes"), selfie.getString("comments"), selfie.getString("liked")));
                    }
                    // Notified through the static field, which at this point holds the adapter
                    // bound above.
                    viewAllSelfieAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}

/*
 * Requests the user's point history and flattens it into one list of title and body rows for a
 * single adapter. Each time the date changes from one entry to the next, a title row holding that
 * date is added before the entry's body row. The response is parsed on arrival; the list is
 * cleared and rebuilt, then the adapter is notified.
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
import com.zenvinia.gharkamunim.adapter.PointHistoryAdapter;
import com.zenvinia.gharkamunim.model.PointHistoryModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's points history from the server: a date heading, then that date's entries.
 */
public class MyPointsFragment extends Fragment {

    /**
     * Owned by this fragment and shared with the adapter, so it must be changed in place, not
     * replaced.
     */
    private List<PointHistoryModel> pointHistoryModelList = new ArrayList<>();

    public MyPointsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        RecyclerView pointsRecyclerView = view.findViewById(R.id.recycler_view);
        pointsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final PointHistoryAdapter pointHistoryAdapter = new PointHistoryAdapter(pointHistoryModelList);
        pointsRecyclerView.setAdapter(pointHistoryAdapter);

        Map<String, String> params = new HashMap<>();
        // The user id defaults to "0" when no one is signed in.
        params.put("uid", getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0"));
        BackendRequest.post(getContext(), "fetch_point_history", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray points = new JSONObject(response).getJSONArray("points");
                    // Clearing first stops a repeat response from adding duplicate rows.
                    pointHistoryModelList.clear();
                    // Starting from null means the first entry always gets a title, since a date
                    // string never equals null.
                    String lastDate = null;
                    for (int i = 0; i < points.length(); i++) {
                        JSONObject point = points.getJSONObject(i);
                        // Grouping only compares neighbours: dates A, A, B, A give title A, two
                        // bodies, title B, one body, then title A again.
                        if (!point.getString("date").equals(lastDate)) {
                            lastDate = point.getString("date");
                            pointHistoryModelList.add(new PointHistoryModel(PointHistoryModel.POINT_TITLE, lastDate));
                        }
                        pointHistoryModelList.add(new PointHistoryModel(PointHistoryModel.POINT_BODY, point.getString("source"), point.getString("points")));
                    }
                    pointHistoryAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}

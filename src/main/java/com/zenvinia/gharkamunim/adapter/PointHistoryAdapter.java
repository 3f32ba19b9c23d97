/*
 * Shows a point history as one flat list of date headings and point entries, told apart by each
 * model's type. getItemViewType passes POINT_TITLE and POINT_BODY through as view types.
 * onCreateViewHolder builds a styled TextView in code for headings and inflates a layout for
 * entries, and onBindViewHolder fills each holder through setDate or setDetails.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.PointHistoryModel;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    private List<PointHistoryModel> pointHistoryModelList;

    public PointHistoryAdapter(List<PointHistoryModel> pointHistoryModelList) {
        this.pointHistoryModelList = pointHistoryModelList;
    }

    @Override
    public int getItemViewType(int position) {
        switch (pointHistoryModelList.get(position).getType()){
            case PointHistoryModel.POINT_TITLE:
                return PointHistoryModel.POINT_TITLE;
            case PointHistoryModel.POINT_BODY:
                return PointHistoryModel.POINT_BODY;
            default:
                return -1;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType){
            case PointHistoryModel.POINT_TITLE:
                // date heading row
                TextView tvHeading = new TextView(parent.getContext());
                // The heading gets 12sp bold comfortaa_light text with a 16dp left margin and no
                // top margin; setDp converts the margin to pixels.
                tvHeading.setTypeface(ResourcesCompat.getFont(parent.getContext(), R.font.comfortaa_light),Typeface.BOLD);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(setDp(16,parent.getContext()),setDp(0,parent.getContext()),0,0);
                tvHeading.setLayoutParams(layoutParams);
                tvHeading.setTextSize(12f);
                return new ViewHolder(tvHeading);
            case PointHistoryModel.POINT_BODY:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_point_history_layout,parent,false);
                    return new ViewHolder(view);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        switch (pointHistoryModelList.get(position).getType()){
            case PointHistoryModel.POINT_TITLE:
                holder.setDate(pointHistoryModelList.get(position).getPointDate());
                break;
            case PointHistoryModel.POINT_BODY:
                holder.setDetails(pointHistoryModelList.get(position).getPointFrom(),pointHistoryModelList.get(position).getPointEarned());
        }
    }

    @Override
    public int getItemCount() {
        return pointHistoryModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * These are filled on bind, not in the constructor, because one holder class wraps both a
         * bare heading TextView and an inflated entry layout.
         */
        private TextView pointDate;
        private TextView pointFrom;
        private TextView pointEarned;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        private void setDate(String date){
            // Valid only for heading holders, whose itemView is the TextView built in
            // onCreateViewHolder.
            pointDate = (TextView) itemView;
            pointDate.setText(date);
        }

        private void setDetails(String point,String pointEarned1){
            try {
                pointFrom = itemView.findViewById(R.id.point_from);
                pointEarned = itemView.findViewById(R.id.points_tv);

                pointFrom.setText(point);

                // A leading "-" shows the value as given in red; anything else gets a "+" prefix
                // in green. So "-20" shows "-20 pts" and "15" shows "+15 pts".
                if(pointEarned1.substring(0,1).equals("-")){
                    pointEarned.setTextColor(itemView.getContext().getResources().getColor(R.color.red_bg));
                    pointEarned.setText(pointEarned1+" pts");
                }else {
                    pointEarned.setTextColor(itemView.getContext().getResources().getColor(R.color.green_txt));
                    pointEarned.setText("+"+pointEarned1+" pts");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Converts dp to pixels using the screen density and truncates the result: 16dp at density 1.5
     * is 24px.
     */
    private int setDp(int dp, Context context){
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics()));
    }
}

/*
 * Shows a user's ordered products as rows, each with a status-colored icon and a row of rating
 * stars, and sends a tapped rating to the backend. onBindViewHolder pulls each model's fields and
 * hands them to the holder's setData. setData draws the row, lights stars up to the stored rating,
 * and wires the star and row click listeners. A star tap lights the stars at once, picks an update
 * flag and a one-word comment, then addCommentAndRating posts them; success writes the new rating
 * into MainActivity's order list and its parallel rated-product lists, while any failure restores
 * the stars to the last confirmed rating. The adapter fields updateRating, starRating, comment and
 * userId are shared by every row and overwritten on each tap or bind.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.BackendRequest;
import com.zenvinia.gharkamunim.MainActivity;
import com.zenvinia.gharkamunim.OrderDetailsActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.MyOrderItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderItemAdapter extends RecyclerView.Adapter<MyOrderItemAdapter.ViewHolder> {

    private List<MyOrderItemModel> myOrderItemModelList;
    /**
     * Set by the latest star tap in any row: "T" when the product is already in
     * MainActivity.myRatedProductsId, "F" otherwise, and sent as the "update" parameter.
     */
    private String updateRating = null;
    private int starRating = 0;
    /**
     * Read from the "loginDetails" preferences on every bind, defaulting to "0" when absent, and
     * sent as the "cid" parameter of the rating request.
     */
    private String userId;
    private String comment = null;

    public MyOrderItemAdapter(List<MyOrderItemModel> myOrderItemModelList) {
        this.myOrderItemModelList = myOrderItemModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself when it lays it
        // out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String productImage = myOrderItemModelList.get(position).getProductImage();
        String productTitle = myOrderItemModelList.get(position).getProductTitle();
        int rating = myOrderItemModelList.get(position).getRating();

        // The position is captured by the star and row click listeners, so both refer to the slot
        // this row held when it was bound.
        holder.setData(productImage, productTitle, myOrderItemModelList.get(position).getDeliveryStatus(), rating
                ,myOrderItemModelList.get(position).getOrderId()
                ,myOrderItemModelList.get(position).getCartId()
                ,myOrderItemModelList.get(position).getFullName()
                ,myOrderItemModelList.get(position).getFullAddress()
                ,myOrderItemModelList.get(position).getPinCode()
                ,myOrderItemModelList.get(position).getTotalQty()
                ,myOrderItemModelList.get(position).getTotalAmt()
                ,myOrderItemModelList.get(position).getTotalBillAmount()
                ,myOrderItemModelList.get(position).getDelivery()
                ,myOrderItemModelList.get(position).getTotalSavedAmt()
                ,position
                ,myOrderItemModelList.get(position).getProductId());
    }

    @Override
    public int getItemCount() {
        return myOrderItemModelList.size();
    }

    /**
     * Holds one row's views; initialRating is the 0-based index of the last confirmed star for
     * this row and is what every failed rating rolls back to.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView productImage, deliveryIcon;
        private TextView productName, deliveryStatus;
        private LinearLayout rateNowContainer;
        private int initialRating = 0;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            productImage =  itemView.findViewById(R.id.product_image);
            deliveryIcon =  itemView.findViewById(R.id.order_indicator);
            productName = itemView.findViewById(R.id.product_title);
            deliveryStatus = itemView.findViewById(R.id.order_delivered_status);
            rateNowContainer = itemView.findViewById(R.id.rate_now_container);



        }

        private void setData(String imageUrl, String productTitle, String deliveryState,  int rating
                            ,String orderId
                            ,String cartId
                            ,String fullName
                            ,String fullAddress
                            ,String pinCode
                            ,String totalQty
                            ,String totalAmt
                            ,String totalBillAmount
                            ,String delivery
                            ,String totalSavedAmt
                            ,int position
                            ,String productId) {

            // stars are indexed from 0, ratings from 1
            initialRating = rating - 1;

            // Only the first comma-separated entry is loaded, and a string without commas is used
            // whole; the placeholder shows until Glide finishes loading.
            String array[] = imageUrl.split(",");

            Glide.with(itemView.getContext()).load(array[0]).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImage);
            productName.setText(productTitle);
            deliveryStatus.setText("Order Status : "+deliveryState);

            // setImageTintList exists on ImageView only from API 21, so older devices go through
            // ImageViewCompat with color resources. Status matching ignores case, and any status
            // other than cancelled or pending gets the third (green) tint.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                if(deliveryState.equalsIgnoreCase("cancelled")){
                    deliveryIcon.setImageTintList(ColorStateList.valueOf(Color.RED));
                }else if(deliveryState.equalsIgnoreCase("pending")){
                    deliveryIcon.setImageTintList(ColorStateList.valueOf(Color.YELLOW));
                }else {
                    deliveryIcon.setImageTintList(ColorStateList.valueOf(Color.GREEN));
                }
            }else {
                if(deliveryState.equalsIgnoreCase("cancelled")){
                    ColorStateList colorStateList = AppCompatResources.getColorStateList(itemView.getContext(), android.R.color.holo_red_dark);
                    ImageViewCompat.setImageTintList(deliveryIcon, colorStateList);
                }else if(deliveryState.equalsIgnoreCase("pending")){
                    ColorStateList colorStateList = AppCompatResources.getColorStateList(itemView.getContext(), R.color.rating_selected);
                    ImageViewCompat.setImageTintList(deliveryIcon, colorStateList);
                } else {
                    ColorStateList colorStateList = AppCompatResources.getColorStateList(itemView.getContext(), R.color.green_txt);
                    ImageViewCompat.setImageTintList(deliveryIcon, colorStateList);
                }
            }

            // Example: a stored rating of 4 gives initialRating 3 and lights stars 0 to 3; a
            // rating of 0 gives -1 and lights none.
            setRating(initialRating,itemView.getContext());

            // Listeners are set again on each bind, replacing those from the row's previous item,
            // so the captured productId and position match the item now shown.
            for(int i=0;i<rateNowContainer.getChildCount();i++){
                final int starPosition = i;
                rateNowContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stars are lit before the server answers; addCommentAndRating rolls them
                        // back to initialRating if the request fails or is rejected.
                        setRating(starPosition,itemView.getContext());

                        // Either way starRating is the 1-based count: tapping the fourth star
                        // (index 3) sends 4.
                        if(MainActivity.myRatedProductsId.contains(productId)){
                            updateRating = "T";
                            starRating = starPosition +1;
                        }else {
                            updateRating = "F";
                            starRating = starPosition +1;
                        }

                        // Maps the 1-5 count to the comment text sent with the rating; for
                        // example, 4 becomes "Good".
                        switch (starRating) {
                            case 1:
                                comment = "Bad";
                                break;
                            case 2:
                                comment = "Poor";
                                break;
                            case 3:
                                comment = "Ok";
                                break;
                            case 4:
                                comment = "Good";
                                break;

                            case 5:
                                comment = "Excellent";
                                break;
                        }

                        addCommentAndRating(comment,starRating,updateRating,itemView.getContext(),productId,position);
                    }
                });
            }

            // getParams reads the shared userId field when Volley sends the request, so the value
            // stored by the most recent bind is the one sent.
            SharedPreferences pref = itemView.getContext().getSharedPreferences("loginDetails",Context.MODE_PRIVATE);
            userId = pref.getString("user_id","0");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes only the bound list position, as the "position" extra.
                    Intent orderDetailsIntent = new Intent(itemView.getContext(),OrderDetailsActivity.class);
                    orderDetailsIntent.putExtra("position",position);
                    itemView.getContext().startActivity(orderDetailsIntent);
                }
            });
        }

        /**
         * Every child of rateNowContainer is cast to ImageView, so the container must hold only
         * star images. Each star first gets the unselected tint, then indices up to starPosition
         * get the selected tint; starPosition 2 lights the first three.
         */
        private void setRating(int starPosition,Context context){
            // -1 (unrated) dims every star, also those a recycled row had lit
            for(int i=0;i<rateNowContainer.getChildCount();i++){
                ImageView starBtn = (ImageView)rateNowContainer.getChildAt(i);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    starBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#bebebe")));
                    if(i <= starPosition){
                        starBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffbb00")));
                    }
                }else {
                    ImageViewCompat.setImageTintList(starBtn,AppCompatResources.getColorStateList(context,R.color.rating_unselected));
                    if(i <= starPosition){
                        ImageViewCompat.setImageTintList(starBtn,AppCompatResources.getColorStateList(context,R.color.rating_selected));
                    }
                }
            }
        }



        /**
         * Posts the rating through the Volley queue returned by BackendRequest. getParams takes
         * updateRating, comment and starRating from this method's final arguments, which shadow
         * the adapter fields, and takes userId from the adapter field.
         */
        private void addCommentAndRating(final String comment, final int starRating, final String updateRating, final Context context, final String productId, final int position){
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/munim/add_comment_rating.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Expects a body shaped like {"rating":[{"val":...}]}; only a "val" of
                        // "1", compared case-insensitively, counts as success. A missing key or a
                        // non-JSON body throws JSONException and is handled like a rejection.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("rating");
                        JSONObject serverRes = jsonArray.getJSONObject(0);
                        String resVal = serverRes.getString("val");

                        if(resVal.equalsIgnoreCase("1")){
                            // Updates the model held in MainActivity.myOrderItemModelList at the
                            // bound position.
                            MainActivity.myOrderItemModelList.get(position).setRating(starRating);
                            // Moving initialRating here makes later failures roll back to this
                            // newly saved rating rather than to the one loaded at bind time.
                            initialRating = starRating - 1;
                            // myRatedProductsId and myRatings are parallel lists, where the
                            // product's index in one addresses its rating in the other. An
                            // existing entry is therefore overwritten in place, and a new one is
                            // appended to both lists.
                            if(MainActivity.myRatedProductsId.contains(productId)){
                                MainActivity.myRatings.set(MainActivity.myRatedProductsId.indexOf(productId),Long.valueOf(starRating));
                            }else {
                                MainActivity.myRatedProductsId.add(productId);
                                MainActivity.myRatings.add(Long.valueOf(starRating));
                            }
                        }else {
                            Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                            setRating(initialRating,context);
                        }

                    }catch (JSONException e){
                        e.printStackTrace();
                        Toast.makeText(context, "Please Try Again", Toast.LENGTH_SHORT).show();
                        setRating(initialRating,context);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The stars are restored first, so the row stops showing the unsaved rating
                    // whichever message follows.
                    setRating(initialRating,context);
                    // NoConnectionError extends Volley's NetworkError, so it must be tested before
                    // the NetworkError branch to get the timeout message.
                    if(error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(context, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    }else if(error instanceof NetworkError){
                        Toast.makeText(context, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                    }else if(error instanceof ServerError){
                        Toast.makeText(context, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(context, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> map = new HashMap<>();
                    map.put("update",updateRating);
                    map.put("cid",userId);
                    map.put("oid",productId);
                    map.put("comment",comment);
                    map.put("rating", String.valueOf(starRating));
                    return map;
                }
            };

            // Each attempt may wait 50000 ms. retry rethrows the error, so Volley stops after the
            // first failure and calls onErrorResponse instead of trying again.
            stringRequest.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return 50000;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 50000;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });

            // Volley delivers both listener callbacks on the main thread, which the Toasts and
            // star updates above rely on.
            RequestQueue queue = BackendRequest.queue(context);
            queue.add(stringRequest);
        }
    }
}

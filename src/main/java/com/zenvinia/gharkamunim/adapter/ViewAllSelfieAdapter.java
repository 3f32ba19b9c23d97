/*
 * Shows a feed of selfie posts in a RecyclerView and lets the signed-in user like or unlike each
 * post from its heart button. onBindViewHolder passes one model's fields to ViewHolder.setData.
 * setData loads both images with Glide, fills the text views, tints the heart by the model's
 * isLiked flag and wires the click to likePost or disLikePost. Each of those posts the user id and
 * post id through the queue from BackendRequest. On a parsed reply it writes the new like state
 * and count back into the model list and refreshes the whole list through the adapter held
 * statically by ViewAllSelfieFragment. The userId field is shared by all holders and is reloaded
 * from the login preferences on every bind.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zenvinia.gharkamunim.BackendRequest;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.ViewAllSelfieFragment;
import com.zenvinia.gharkamunim.model.ViewAllSelfieModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllSelfieAdapter extends RecyclerView.Adapter<ViewAllSelfieAdapter.ViewHolder> {

    /**
     * Shared by every holder and overwritten on each bind. It is read only when Volley builds a
     * request's parameters, so a request sends whatever value the most recent bind stored.
     */
    private String userId;
    /**
     * Stored by reference, not copied. Holders index into it by bound position and change its
     * models in place after a like or unlike reply, so the list the caller passed in changes too.
     */
    List<ViewAllSelfieModel> ViewAllSelfieModelList;

    public ViewAllSelfieAdapter(List<ViewAllSelfieModel> ViewAllSelfieModelList) {
        this.ViewAllSelfieModelList = ViewAllSelfieModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_selfie_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Looks up the model once per field and also passes position itself. The click callbacks
        // later use that position to find and update this same model.
        holder.setData(ViewAllSelfieModelList.get(position).getUserImage(), ViewAllSelfieModelList.get(position).getUserName(), ViewAllSelfieModelList.get(position).getUploadedTime(),ViewAllSelfieModelList.get(position).getDescription(),ViewAllSelfieModelList.get(position).getSelfieImage(),ViewAllSelfieModelList.get(position).getTotalLikes(),ViewAllSelfieModelList.get(position).getTotalComment(),ViewAllSelfieModelList.get(position).getIsLiked(),ViewAllSelfieModelList.get(position).getPostId(),position);
    }

    @Override
    public int getItemCount() {
        return ViewAllSelfieModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircularImageView userImage;
        TextView userName, uploadedTime, desctv,totalHearts,totalComment;
        ImageView selfieImageView;
        ImageButton heartBtn;
        LinearLayout addComment;

        public ViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.profile_image);
            userName = itemView.findViewById(R.id.user_name_tv);
            uploadedTime = itemView.findViewById(R.id.uploaded_time);
            desctv = itemView.findViewById(R.id.desc_tv);
            selfieImageView = itemView.findViewById(R.id.selfie_image);
            heartBtn = itemView.findViewById(R.id.heart_button);
            totalHearts=itemView.findViewById(R.id.total_hearts_tv);
            addComment=itemView.findViewById(R.id.view_comment_btn);
            totalComment=itemView.findViewById(R.id.total_comment);
        }

        /**
         * Expects isLiked to be non-null, and only the exact value "Y" counts as liked. isLiked,
         * postId and position are final because the click listener captures them, so a click acts
         * on the values from this holder's last bind.
         */
        public void setData(String userPic, String uName, String uTime, String desc, String selfieImage, String totalHear, String totalCommnt, final String isLiked, final String postId, final int position) {
            SharedPreferences loginPreferences = itemView.getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
            // Falls back to "0" when no user id was stored under loginDetails. Whatever ends up
            // here is what both requests send as uid.
            userId = loginPreferences.getString("user_id", "0");
            Glide.with(itemView.getContext()).load(userPic).apply(new RequestOptions().placeholder(R.drawable.default_avatar)).into(userImage);
            Glide.with(itemView.getContext()).load(selfieImage).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(selfieImageView);
            userName.setText(uName);
            uploadedTime.setText(uTime);
            desctv.setText(desc);
            totalHearts.setText(totalHear);
            totalComment.setText(totalCommnt);

            // Applies the same tint rule as the reply handlers below. setImageTintList exists on
            // ImageView only from Lollipop, so older devices go through ImageViewCompat with the
            // matching color resource.
            if(isLiked.equals("Y"))
            {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
                }
                else
                {
                    ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.red_bg);
                    ImageViewCompat.setImageTintList(heartBtn,color);
                }
            }
            else
            {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#9f9f9f")));
                }
                else
                {
                    ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.grey_bg);
                    ImageViewCompat.setImageTintList(heartBtn,color);
                }
            }

            // The listener picks its direction from the captured isLiked, not from the model. It
            // flips only after a reply handler's notifyDataSetChanged rebinds this row with the
            // updated flag.
            heartBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(isLiked.equals("Y"))
                    {
                        disLikePost(postId, position);
                    }
                    else
                    {
                        likePost(postId, position);
                    }
                }
            });

        }

        /**
         * Sends uid and pid as POST form fields. The reply must be an object whose like array
         * holds at least one object with val and likes. A missing key or an empty array raises
         * JSONException and shows a retry toast; if only likes is missing, the flag and tint set
         * before it are kept, but the count update and list refresh are skipped.
         */
        private void likePost(final String postId, final int position)
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/munim/like_selfie_post.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try
                    {
                        JSONObject rootObj = new JSONObject(response);
                        JSONArray jsonArray=rootObj.getJSONArray("like");
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        String str=jsonObject.getString("val");
                        // Only val equal to 1, in any case, counts as success. For example val "1"
                        // applies the liked tint and sets isLiked to Y, while "0" resets it to N
                        // with the unliked tint and asks the user to retry.
                        if(str.equalsIgnoreCase("1"))
                        {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                            {
                                heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
                            }
                            else
                            {
                                ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.red_bg);
                                ImageViewCompat.setImageTintList(heartBtn,color);
                            }
                            ViewAllSelfieModelList.get(position).setIsLiked("Y");
                            Toast.makeText(itemView.getContext(), "Liked", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            ViewAllSelfieModelList.get(position).setIsLiked("N");
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                            {
                                heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#9f9f9f")));
                            }
                            else
                            {
                                ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.grey_bg);
                                ImageViewCompat.setImageTintList(heartBtn,color);
                            }
                            Toast.makeText(itemView.getContext(), "Please Try Again!", Toast.LENGTH_LONG).show();
                        }
                        // The count is read from the reply on both branches, so the stored total
                        // follows the server even when the like was refused.
                        String like=jsonObject.getString("likes");
                        ViewAllSelfieModelList.get(position).setTotalLikes(like);
                        // Goes through the fragment's static adapter field, not this instance, so
                        // that field must be non-null when the reply arrives. Rebinding every row
                        // is what redraws totalHearts from the model and re-captures isLiked for
                        // the next click.
                        ViewAllSelfieFragment.viewAllSelfieAdapter.notifyDataSetChanged();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(itemView.getContext(), "Please Try Again!", Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Order matters here. In Volley, NoConnectionError is a subclass of
                    // NetworkError, so it must be tested before the NetworkError branch to get the
                    // timeout message.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(itemView.getContext(), "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(itemView.getContext(), "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(itemView.getContext(), "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(itemView.getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("uid", userId);
                    parameters.put("pid", postId);
                    return parameters;
                }
            };

            // Each attempt may wait 50000 ms (50 seconds). retry rethrows the error at once, so
            // the reported retry count has no effect and one failed attempt goes straight to the
            // error listener.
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
            // Adding the request to the queue starts it asynchronously. Both listeners run later,
            // after this method has returned.
            RequestQueue requestQueue = BackendRequest.queue(itemView.getContext());
            requestQueue.add(stringRequest);
        }

        /**
         * Mirrors likePost against the dislike script and reads the dislike array instead. Unlike
         * likePost, it writes the returned likes straight into totalHearts before checking val, so
         * the count shows even if reading val then fails.
         */
        private void disLikePost(final String postId, final int position)
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/munim/dislike_selfie_post.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try
                    {
                        JSONObject rootObj = new JSONObject(response);
                        JSONArray jsonArray=rootObj.getJSONArray("dislike");
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        totalHearts.setText(jsonObject.getString("likes"));
                        String str=jsonObject.getString("val");
                        // A val of 1 means the unlike took effect, so the heart gets the unliked
                        // tint and isLiked becomes N. Any other value restores Y and the liked
                        // tint.
                        if(str.equalsIgnoreCase("1"))
                        {
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                            {
                                heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#9f9f9f")));
                            }
                            else
                            {
                                ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.grey_bg);
                                ImageViewCompat.setImageTintList(heartBtn,color);
                            }
                            ViewAllSelfieModelList.get(position).setIsLiked("N");
                            Toast.makeText(itemView.getContext(), "Dislike", Toast.LENGTH_LONG).show();
                        }
                        else {
                            ViewAllSelfieModelList.get(position).setIsLiked("Y");
                            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                            {
                                heartBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F44336")));
                            }
                            else
                            {
                                ColorStateList color = AppCompatResources.getColorStateList(itemView.getContext(),R.color.red_bg);
                                ImageViewCompat.setImageTintList(heartBtn,color);
                            }
                            Toast.makeText(itemView.getContext(), "Please Try Again!", Toast.LENGTH_LONG).show();
                        }
                        String like=jsonObject.getString("likes");
                        ViewAllSelfieModelList.get(position).setTotalLikes(like);
                        // This uses the same whole-list refresh as likePost. After a successful
                        // unlike it rebinds this row, so the next click on the heart calls
                        // likePost.
                        ViewAllSelfieFragment.viewAllSelfieAdapter.notifyDataSetChanged();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(itemView.getContext(), "Please Try Again!", Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        Toast.makeText(itemView.getContext(), "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    } else if (error instanceof NetworkError) {
                        Toast.makeText(itemView.getContext(), "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                    } else if (error instanceof ServerError) {
                        Toast.makeText(itemView.getContext(), "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(itemView.getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }
            })
            {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("uid", userId);
                    parameters.put("pid", postId);
                    return parameters;
                }
            };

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
            RequestQueue requestQueue = BackendRequest.queue(itemView.getContext());
            requestQueue.add(stringRequest);
        }

    }
}

/*
 * Binds product rating rows in a RecyclerView, putting each model's rating, comment and username
 * into three TextViews of an inflated comment layout. Rows fade in the first time the list reaches
 * their position.
 */
package com.zenvinia.gharkamunim.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.ProductRatingModel;

import java.util.List;

public class ProductRatingAdapter extends RecyclerView.Adapter<ProductRatingAdapter.ViewHolder> {

    /**
     * Highest position animated so far. It starts at -1 so that position 0 also fades in.
     */
    private int lastPosition = -1;
    private Boolean wishlist;
    private List<ProductRatingModel> productRatingModelList;

    public ProductRatingAdapter(List<ProductRatingModel> productRatingModelList) {
        this.productRatingModelList = productRatingModelList;
    }

    @Override
    public ProductRatingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_comments_layout,parent,false);
        return new ProductRatingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductRatingAdapter.ViewHolder holder, int position) {
        holder.setData(productRatingModelList.get(position).getRatingId(),
                productRatingModelList.get(position).getRating(),
                productRatingModelList.get(position).getComment(),
                productRatingModelList.get(position).getUsername());

        // Only positions beyond any already shown are animated. If rows 0 to 5 were bound,
        // scrolling back up to row 3 gives 5 < 3, which is false, so that row appears without the
        // fade.
        if(lastPosition < position) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.fade_in);
            holder.itemView.setAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return productRatingModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView productRating,productComment,ratedByUser;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder and kept, because RecyclerView reuses holders
            // across many positions.
            productRating = itemView.findViewById(R.id.user_product_rating);
            productComment = itemView.findViewById(R.id.user_comment);
            ratedByUser = itemView.findViewById(R.id.user_name_tv);

        }
        private void setData(String ratingId, String rating, String comment, String username){

            productRating.setText(rating);
            productComment.setText(comment);
            ratedByUser.setText(username);
        }
    }
}

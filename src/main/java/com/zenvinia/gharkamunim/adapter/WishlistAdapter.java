/*
 * Displays wishlist entries in a RecyclerView, one inflated row per WishlistModel in the list it
 * was given. onBindViewHolder reads every field of the model at the position and hands them to
 * ViewHolder.setData. setData loads the first image, sets coupon, rating and price text by stock
 * state and by which price fields are "0", and attaches the delete and row click handlers. Removal
 * goes through ProductDetailsActivity's static running_query flag and removeFromWishlist, then
 * refreshes the static adapter held by MyWishlistFragment. A row click opens
 * ProductDetailsActivity for that product and shop.
 */
package com.zenvinia.gharkamunim.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.MyWishlistFragment;
import com.zenvinia.gharkamunim.ProductDetailsActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.WishlistModel;

import java.util.List;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so getItemCount and binding follow any change the owner
     * makes, once the owner calls a notify method.
     */
    private List<WishlistModel> wishlistModelList;
    /**
     * Must not be null, because setData unboxes it to choose whether the delete button shows.
     */
    private Boolean wishlist;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 fade in on its first bind.
     * For example, binding 0, 1 and 2 animates each and leaves 2 here; binding 1 again while
     * scrolling back does not replay the fade.
     */
    private int lastPosition = -1;

    public WishlistAdapter(List<WishlistModel> wishlistModelList, Boolean wishlist) {
        this.wishlistModelList = wishlistModelList;
        this.wishlist = wishlist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wishlist_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The discount string is parsed to a double here, so "10" arrives as 10.0, and a
        // non-numeric value throws during binding.
        holder.setData(wishlistModelList.get(position).getProductImage(),wishlistModelList.get(position).getProductTitle(),wishlistModelList.get(position).getFreeCoupons(),
                wishlistModelList.get(position).getRatings(),wishlistModelList.get(position).getTotalRatings(),wishlistModelList.get(position).getProductPrice(),
                wishlistModelList.get(position).getCuttedPrice(),Double.parseDouble(wishlistModelList.get(position).getDiscount()),wishlistModelList.get(position).getProductId(),
                wishlistModelList.get(position).getInStock(), wishlistModelList.get(position).getShopId());
        if(lastPosition<position){
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(),R.anim.fade_in);
            holder.itemView.setAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return wishlistModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView productImage;
        private TextView productTitle;
        private TextView freeCoupons;
        private ImageView freeCouponsIcon;
        private TextView productPrice;
        private TextView cuttedPrice;
        private TextView ratings;
        private TextView totalRatings;
        private ImageButton deleteBtn;
        private View priceCut;

        /**
         * Views are looked up once per holder and reused each time the holder is rebound to
         * another position.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            productImage= itemView.findViewById(R.id.product_image);
            productTitle= itemView.findViewById(R.id.product_title);
            freeCoupons= itemView.findViewById(R.id.tv_free_coupon);
            freeCouponsIcon= itemView.findViewById(R.id.free_coupon_icon);
            productPrice= itemView.findViewById(R.id.product_price_per_piece);
            cuttedPrice= itemView.findViewById(R.id.cutted_price);
            ratings= itemView.findViewById(R.id.average_product_rating);
            totalRatings= itemView.findViewById(R.id.total_ratings);
            deleteBtn = itemView.findViewById(R.id.delete_product_btn);
            priceCut = itemView.findViewById(R.id.price_cut);
        }

        private void setData(String resource, String title, long freeCouponsNumber, double ratingNumber, long totalRatingsNumber, String productPriceText, String cuttedPriceText, double offerApplied, final String productId, String inStock, final String shopId){
            // only the first of the comma separated image urls is shown
            String [] imageUrls;
            // A URL with no comma comes back whole as imageUrls[0], and an empty string gives a
            // single empty entry.
            imageUrls = resource.split(",");
            Glide.with(itemView.getContext()).load(imageUrls[0]).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImage);
            productTitle.setText(title);
            // Coupons show only for in-stock items with a count above zero. A count of 1 reads
            // "Free 1 Coupon" and 3 reads "Free 3 Coupons".
            if(freeCouponsNumber > 0 && inStock.equals("Y")){
                freeCoupons.setVisibility(View.VISIBLE);
                freeCouponsIcon.setVisibility(View.VISIBLE);
                if(freeCouponsNumber == 1){
                    freeCoupons.setText("Free " + freeCouponsNumber + " Coupon");
                }else {
                    freeCoupons.setText("Free " + freeCouponsNumber + " Coupons");
                }

            }else {
                freeCoupons.setVisibility(View.INVISIBLE);
                freeCouponsIcon.setVisibility(View.INVISIBLE);
                // For in-stock items the price branches below set priceCut again. It stays hidden
                // only when the item is out of stock.
                priceCut.setVisibility(View.INVISIBLE);
            }
            if(inStock.equals("Y")){
                ratings.setVisibility(View.VISIBLE);
                totalRatings.setVisibility(View.VISIBLE);
                // The colour is reset on every in-stock bind because a recycled holder may still
                // carry the unavailable colour from another row.
                productPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.ms_black));
                ratings.setText(String.valueOf(ratingNumber));
                totalRatings.setText("("+totalRatingsNumber+" Ratings)");
                // Four cases follow, chosen by exact string equality with "0" for each price. A
                // value such as "0.0" therefore counts as a real price.
                if(cuttedPriceText.equals("0")){
                    if(productPriceText.equals("0")){
                        if(offerApplied != 0){
                            productPrice.setVisibility(View.VISIBLE);
                            cuttedPrice.setVisibility(View.INVISIBLE);
                            priceCut.setVisibility(View.INVISIBLE);
                            // offerApplied is a double, so an offer of 15 is shown as "Flat 15.0%
                            // Off".
                            productPrice.setText("Flat "+offerApplied+"% Off");
                        }else {
                            productPrice.setVisibility(View.INVISIBLE);
                            cuttedPrice.setVisibility(View.INVISIBLE);
                            priceCut.setVisibility(View.INVISIBLE);
                        }

                    }else {
                        productPrice.setVisibility(View.VISIBLE);
                        cuttedPrice.setVisibility(View.VISIBLE);
                        priceCut.setVisibility(View.VISIBLE);
                        if(offerApplied != 0){
                            // The cut price is worked back from the selling price. At price "90"
                            // and offer 10, 100/90 × 90 = 100.0, shown as ₹ 100/-. The int cast
                            // truncates any fraction.
                            int price = (int)((100/(100 - offerApplied))*(Double.parseDouble(productPriceText)));
                            productPrice.setText("₹ "+productPriceText+"/-");
                            cuttedPrice.setText("₹ "+price+"/-");
                        }
                        else {
                            // With no offer, both texts carry the same price, the cut one
                            // truncated. For "99.5" this gives ₹ 99.5/- and ₹ 99/-.
                            int price = (int) Double.parseDouble(productPriceText);
                            productPrice.setText("₹ "+productPriceText+"/-");
                            cuttedPrice.setText("₹ "+price+"/-");
                        }
                    }
                }else {
                    if(productPriceText.equals("0")){
                        if(offerApplied != 0){
                            productPrice.setVisibility(View.VISIBLE);
                            cuttedPrice.setVisibility(View.VISIBLE);
                            priceCut.setVisibility(View.VISIBLE);
                            // The selling price is the cut price less the offer percentage. At
                            // "200" and 10, 200 − 20 = 180, shown as ₹ 180/-.
                            int cPrice = (int)((Double.parseDouble(cuttedPriceText)) - ((Double.parseDouble(cuttedPriceText)) * (offerApplied/100)));
                            productPrice.setText("₹ "+cPrice+"/-");
                            cuttedPrice.setText("₹ "+cuttedPriceText+"/-");
                        }else{
                            productPrice.setVisibility(View.VISIBLE);
                            cuttedPrice.setVisibility(View.VISIBLE);
                            priceCut.setVisibility(View.VISIBLE);
                            int cPrice = (int)((Double.parseDouble(cuttedPriceText)) + ((Double.parseDouble(cuttedPriceText)) * 0));
                            // Both texts show the cut price. The main text uses the raw string and
                            // the struck text uses its int-truncated value.
                            productPrice.setText("₹ "+cuttedPriceText+"/-");
                            cuttedPrice.setText("₹ "+cPrice+"/-");
                        }

                    }else {
                        // When both prices are set they are shown as given, and offerApplied is
                        // not used.
                        productPrice.setVisibility(View.VISIBLE);
                        cuttedPrice.setVisibility(View.VISIBLE);
                        priceCut.setVisibility(View.VISIBLE);
                        productPrice.setText("₹ "+productPriceText+"/-");
                        cuttedPrice.setText("₹ "+cuttedPriceText+"/-");
                    }
                }

            }else {
                // Out of stock: the price view shows the unavailable message, and the cut price
                // text is emptied while its visibility is left as it was.
                ratings.setVisibility(View.INVISIBLE);
                totalRatings.setVisibility(View.INVISIBLE);
                productPrice.setVisibility(View.VISIBLE);
                productPrice.setText("Currently Unavailable");
                productPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.logoTextColor));
                cuttedPrice.setText("");
            }
            // Only the visibility depends on the flag; the click listener below is attached in
            // both cases.
            if(wishlist){
                deleteBtn.setVisibility(View.VISIBLE);
            }else {
                deleteBtn.setVisibility(View.INVISIBLE);
            }

            // Listeners are rebuilt on each bind so that they capture this row's productId and
            // shopId, not those of the row the holder showed before.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shared static flag blocks overlapping removals; it is set here and
                    // removeFromWishlist clears it when the reply comes.
                    if(!ProductDetailsActivity.running_query){
                        ProductDetailsActivity.running_query = true;
                        ProductDetailsActivity.removeFromWishlist(productId,itemView.getContext(),false);
                        // This refreshes the adapter stored statically in MyWishlistFragment,
                        // right after removeFromWishlist returns. While the flag is set, the whole
                        // click is ignored.
                        MyWishlistFragment.wishlistAdapter.notifyDataSetChanged();
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extras keys "product_id" and "shop_id" are what the details screen
                    // receives for this row.
                    Intent productDetailsIntent = new Intent(itemView.getContext(), ProductDetailsActivity.class);
                    productDetailsIntent.putExtra("product_id",productId);
                    productDetailsIntent.putExtra("shop_id",shopId);
                    itemView.getContext().startActivity(productDetailsIntent);
                }
            });
        }
    }
}

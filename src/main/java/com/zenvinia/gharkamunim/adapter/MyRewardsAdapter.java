/*
 * Lists reward coupons in either a full or a compact card; useMiniLayout picks one layout for the
 * whole adapter. onBindViewHolder passes each coupon's fields to the holder's setData, which sets
 * the title by discount type and colors the card by whether the coupon was used. In the compact
 * layout, a tap on an unused coupon copies its title, body and expiry into static views. These
 * belong to CartItemAdapter when fromPage is "C" and to ProductDetailsActivity when it is "P"; the
 * tap then computes a discounted price from that screen's static productPriceValue and calls its
 * showOrHideRecyclerView. The cart path also records or clears the chosen voucher id on the cart
 * item at cartItemPosition.
 */
package com.zenvinia.gharkamunim.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvinia.gharkamunim.ProductDetailsActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.MyRewardsModel;

import java.util.List;

public class MyRewardsAdapter extends RecyclerView.Adapter<MyRewardsAdapter.ViewHolder> {

    List<MyRewardsModel> myRewardsModelList;
    private Boolean useMiniLayout = false;
    /**
     * -1 means no cart item. The three-argument constructor leaves it at -1 and leaves
     * cartItemModelList unset, and the cart click path checks for -1 before touching the list.
     */
    private int cartItemPosition = -1;
    private String fromPage;
    private List<CartItemModel> cartItemModelList;
    /**
     * For picking coupons for one cart item, where cartItemPosition indexes cartItemModelList.
     */
    public MyRewardsAdapter(int cartItemPosition,List<MyRewardsModel> myRewardsModelList, Boolean useMiniLayout,String fromPage,List<CartItemModel> cartItemModelList) {
        this.myRewardsModelList = myRewardsModelList;
        this.useMiniLayout = useMiniLayout;
        this.fromPage = fromPage;
        this.cartItemPosition = cartItemPosition;
        this.cartItemModelList = cartItemModelList;
    }

    public MyRewardsAdapter(List<MyRewardsModel> myRewardsModelList, Boolean useMiniLayout,String fromPage) {
        this.myRewardsModelList = myRewardsModelList;
        this.useMiniLayout = useMiniLayout;
        this.fromPage = fromPage;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Both layouts must provide coupon_title, coupon_validity and coupon_body, because the
        // same ViewHolder looks all three up.
        if (useMiniLayout) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mini_rewards_item_layout, parent, false);
            return new ViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_item_layout, parent, false);
            return new ViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String voucherId = myRewardsModelList.get(position).getVoucherId();
        String disType = myRewardsModelList.get(position).getDisType();
        String disAmt = myRewardsModelList.get(position).getDisAmt();
        String validity = myRewardsModelList.get(position).getValidity();
        String couponBody = myRewardsModelList.get(position).getCouponBody();
        holder.setData(voucherId,disAmt,disType,myRewardsModelList.get(position).getMinAmt(),myRewardsModelList.get(position).getMaxAmt(),validity,couponBody,myRewardsModelList.get(position).getAlreadyUsed());
    }

    @Override
    public int getItemCount() {
        return myRewardsModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView couponTitle;
        private TextView couponValidity;
        private TextView couponBody;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            couponTitle = itemView.findViewById(R.id.coupon_title);
            couponValidity = itemView.findViewById(R.id.coupon_validity);
            couponBody = itemView.findViewById(R.id.coupon_body);

        }

        /**
         * min and max bound the price the coupon applies to, both inclusive; disAmt is a fixed
         * amount when disType is "A" and a percentage otherwise.
         */
        private void setData(String voucherId,final String disAmt,final String disType,final int min,final int max, String expiry,final String body, final String alreadyUsed){
            // Any disType other than "A" is treated as a percentage discount.
            if(disType.equals("A")){
                couponTitle.setText("Cashback Coupon");
            }else {
                couponTitle.setText("Discount Coupon");
            }

            // Colors are set in both branches because a recycled row may still carry the colors of
            // the coupon it showed before.
            if(alreadyUsed.equals("Y") ){
                couponValidity.setText("Already Used");
                couponValidity.setTextColor(itemView.getContext().getResources().getColor(R.color.logoTextColor));
                couponBody.setTextColor(Color.parseColor("#50ffffff"));
                couponTitle.setTextColor(Color.parseColor("#50ffffff"));
            }else {
                couponValidity.setText("Till "+expiry);
                couponValidity.setTextColor(Color.parseColor("#FFA493"));
                couponBody.setTextColor(Color.parseColor("#ffffff"));
                couponTitle.setTextColor(Color.parseColor("#ffffff"));
            }

            couponBody.setText(body);

            // Only the compact layout gets a click listener here.
            if(useMiniLayout){
                // "C": coupon picked from the cart, "P": coupon picked from the product page
                if(fromPage.equals("C")){
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A used coupon ignores taps and leaves the target screen unchanged.
                            if(!alreadyUsed.equals("Y")){
                                if(disType.equals("A")){
                                    CartItemAdapter.couponTitle.setText("Cashback Coupon");
                                }else {
                                    CartItemAdapter.couponTitle.setText("Discount Coupon");
                                }
                                CartItemAdapter.couponBody.setText(body);
                                CartItemAdapter.couponExpiryDate.setText("Till "+expiry);

                                // Both bounds are inclusive. With min 200 and max 1000, a price of
                                // 200 or 1000 qualifies, while 1001 shows "Invalid".
                                if(CartItemAdapter.productPriceValue >= min && CartItemAdapter.productPriceValue <= max){
                                    if(disType.equals("A")){
                                        // Fixed amount: a price of 500 with disAmt 50 shows 450.
                                        int discountAmt = Integer.parseInt(disAmt);
                                        int dicountedAmt = CartItemAdapter.productPriceValue - discountAmt;
                                        CartItemAdapter.discountedPrice.setText("\u20B9 " + String.valueOf(dicountedAmt) + "/-");
                                    }else {
                                        int discountPercent = Integer.parseInt(disAmt);
                                        // Integer arithmetic truncates: a price of 499 at 15
                                        // percent gives 7485/100 = 74 off, so 425 is shown.
                                        int discountAmt = (CartItemAdapter.productPriceValue*discountPercent)/100;
                                        int dicountedAmt = CartItemAdapter.productPriceValue-discountAmt;
                                        CartItemAdapter.discountedPrice.setText("\u20B9 " + String.valueOf(dicountedAmt) + "/-");
                                    }

                                    // The valid coupon's id is stored on the cart item; an
                                    // out-of-range price clears it to null in the else branch.
                                    if(cartItemPosition != -1){
                                        cartItemModelList.get(cartItemPosition).setSelectedCouponId(voucherId);
                                    }

                                }else {
                                    if(cartItemPosition != -1){
                                        cartItemModelList.get(cartItemPosition).setSelectedCouponId(null);
                                    }

                                    CartItemAdapter.discountedPrice.setText("Invalid");
                                }

                                // Runs after the fields are written, whether or not the price was
                                // in range.
                                CartItemAdapter.showOrHideRecyclerView();

                            }
                        }
                    });
                }else if(fromPage.equals("P")){
                    // Same price rules as the cart path, applied to ProductDetailsActivity's
                    // static views; no cart item is touched here.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(!alreadyUsed.equals("Y")){
                                if(disType.equals("A")){
                                    ProductDetailsActivity.couponTitle.setText("Cashback Coupon");
                                }else {
                                    ProductDetailsActivity.couponTitle.setText("Discount Coupon");
                                }
                                ProductDetailsActivity.couponBody.setText(body);
                                ProductDetailsActivity.couponExpiryDate.setText("Till "+expiry);

                                if(ProductDetailsActivity.productPriceValue >= min && ProductDetailsActivity.productPriceValue <= max){
                                    if(disType.equals("A")){
                                        int discountAmt = Integer.parseInt(disAmt);
                                        int dicountedAmt = ProductDetailsActivity.productPriceValue - discountAmt;
                                        ProductDetailsActivity.discountedPrice.setText("\u20B9 " + String.valueOf(dicountedAmt) );
                                    }else {
                                        int discountPercent = Integer.parseInt(disAmt);
                                        int discountAmt = (ProductDetailsActivity.productPriceValue*discountPercent)/100;
                                        int dicountedAmt = ProductDetailsActivity.productPriceValue-discountAmt;
                                        ProductDetailsActivity.discountedPrice.setText("\u20B9 " + String.valueOf(dicountedAmt) + "/-");
                                    }
                                }else {
                                    ProductDetailsActivity.discountedPrice.setText("Invalid");
                                }

                                ProductDetailsActivity.showOrHideRecyclerView();

                            }
                        }
                    });

                }
            }
        }

    }
}

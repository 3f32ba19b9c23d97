/*
 * Shows a shopping cart as a list of product rows followed by one totals row, both read from a
 * shared list of CartItemModel objects. Product rows show stock, price, quantity and coupon state,
 * and open dialogs that change quantity, remove the item, or pick and apply a coupon. Each change
 * writes into the model list and then rebinds the last position, so the totals row sums the list
 * again and updates both its own view and the host's price text. Static fields hold the views of
 * the most recently opened coupon dialog, and binding a row that has a selected coupon writes into
 * them, so a coupon dialog must have been opened first.
 */
package com.zenvinia.gharkamunim.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvinia.gharkamunim.DeliveryActivity;
import com.zenvinia.gharkamunim.MainActivity;
import com.zenvinia.gharkamunim.MyCartFragment;
import com.zenvinia.gharkamunim.ProductDetailsActivity;
import com.zenvinia.gharkamunim.R;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.MyRewardsModel;

import java.util.List;

/**
 * Adapter that binds two row types by model type and keeps cart totals in step with quantity,
 * coupon and removal actions taken on the rows.
 */
public class CartItemAdapter extends RecyclerView.Adapter {

    /**
     * Highest position that has played the fade-in so far. It starts at -1 so position 0 animates,
     * and only positions past it animate, so scrolling back up does not replay it.
     */
    private int lastPosition=-1;
    /**
     * Held by reference, not copied: the adapter changes quantities, coupon ids and prices in it
     * and can remove the totals row. Code here treats the last entry as the totals row.
     */
    private List<CartItemModel> cartItemModelList;
    /**
     * The host's price label outside the list. Its grandparent view is shown or hidden with the
     * totals, and it is passed on when an item is removed.
     */
    private TextView cartTotalAmount;
    /**
     * When false, product rows hide both the remove button and the coupon banner.
     */
    private boolean showRemoveBtn;

    /**
     * Static and shared by every adapter instance; opening a row's coupon dialog sets it to that
     * row's price, which the coupon list reads.
     */
    public static int productPriceValue;

    /**
     * Set only when a coupon dialog opens, and shared by all instances, so they point at the last
     * dialog opened. Binding a row with a selected coupon writes into them.
     */
    public static TextView couponTitle, couponExpiryDate, couponBody, discountedPrice;
    /**
     * Also static so that the static showOrHideRecyclerView can reach the last dialog's list and
     * selected-coupon panel.
     */
    private static RecyclerView couponsRecyclerView;
    private static LinearLayout selectedCoupon;
    private TextView footerText;
    /**
     * Read again from preferences on every product row bind, defaulting to "0", and read when a
     * remove button is tapped.
     */
    private String userId;
    private Button applyCouponBtn;
    private Button removeCouponBtn;
    private LinearLayout applyOrRemoveContainer;

    /**
     * Keeps the given references as they are. The list is the one the adapter will change in
     * place.
     */
    public CartItemAdapter(List<CartItemModel> cartItemModelList,TextView cartTotalAmount,boolean showRemoveBtn) {
        this.cartItemModelList = cartItemModelList;
        this.cartTotalAmount = cartTotalAmount;
        this.showRemoveBtn = showRemoveBtn;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the two row kinds maps to -1, and onCreateViewHolder has no holder
        // for it.
        switch (cartItemModelList.get(position).getType())
        {
            case CartItemModel.CART_ITEM: return CartItemModel.CART_ITEM;
            case CartItemModel.TOTAL_AMOUNT: return CartItemModel.TOTAL_AMOUNT;
            default:return -1;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        switch (viewType)
        {
            case CartItemModel.CART_ITEM:
                // attachToRoot is false because RecyclerView attaches row views itself. The parent
                // is still passed so layout params come from it.
                View cartItemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_items_layout,parent,false);
                return  new CartItemViewHolder(cartItemView);
            case CartItemModel.TOTAL_AMOUNT:
                View cartTotalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_total_amount_layout,parent,false);
                return  new CartTotalAmountViewHolder(cartTotalView);
            default:
                return  null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        switch (cartItemModelList.get(position).getType())
        {
            case CartItemModel.CART_ITEM:
                // Values are read from the model on every bind. The position is passed as
                // currentPos, and the row's click listeners keep it to find the model later.
                String productId = cartItemModelList.get(position).getProductId();
                String resource = cartItemModelList.get(position).getProductImage();
                String title=cartItemModelList.get(position).getProductTitle();
                int freeCoupons=cartItemModelList.get(position).getFreeCoupons();
                String productPrice=cartItemModelList.get(position).getProductPrice();
                String cuttedPrice=cartItemModelList.get(position).getCuttedPrice();
                int offersApplied=cartItemModelList.get(position).getOffersApplied();
                String productInStock = cartItemModelList.get(position).getInStock();
                int productQuantity = cartItemModelList.get(position).getProductQuantity();
                int maxQuantity = cartItemModelList.get(position).getProductMaxQuantity();

                ((CartItemViewHolder) holder).setItemDetails(resource, title, freeCoupons, productPrice, cuttedPrice, offersApplied, productId, productInStock, productQuantity, maxQuantity,position);

                break;
            case CartItemModel.TOTAL_AMOUNT:

                // The totals are rebuilt from the whole list each time this row binds. This is why
                // the quantity and coupon actions call notifyItemChanged on the last position.
                double totalItemsPrice=0;
                double savedAmount=0;
                int totalUnits=0;
                String deliveryChargePrice;
                double totalAmount;
                for(int i=0; i<cartItemModelList.size(); i++)
                {
                    // Only product rows whose stock flag is exactly "Y" count toward units, price
                    // and savings. Out-of-stock rows and the totals row are skipped.
                    if(cartItemModelList.get(i).getType() == CartItemModel.CART_ITEM && cartItemModelList.get(i).getInStock().equals("Y")){
                        int quantity = cartItemModelList.get(i).getProductQuantity();
                        totalUnits += quantity;
                        // With no coupon the product price is used per unit. Otherwise the stored
                        // discounted price is used, e.g. discounted "450" with quantity 2 adds
                        // 900.
                        if(TextUtils.isEmpty(cartItemModelList.get(i).getSelectedCouponId())) {
                            totalItemsPrice = totalItemsPrice + (Double.parseDouble(cartItemModelList.get(i).getProductPrice()) * quantity);
                        }else {
                            totalItemsPrice = totalItemsPrice + (Double.parseDouble(cartItemModelList.get(i).getDiscountedPrice()) * quantity);
                        }
                        // A cut price of "0" means the product has none, so it saves nothing.
                        if (!TextUtils.isEmpty(cartItemModelList.get(i).getCuttedPrice()) && !cartItemModelList.get(i).getCuttedPrice().equals("0")) {
                            savedAmount = savedAmount + Math.round(Double.parseDouble(cartItemModelList.get(i).getCuttedPrice()) - Double.parseDouble(cartItemModelList.get(i).getProductPrice())) * quantity;
                            if (!TextUtils.isEmpty(cartItemModelList.get(i).getSelectedCouponId())) {
                                savedAmount = savedAmount + Math.round(Double.parseDouble(cartItemModelList.get(i).getProductPrice()) - Double.parseDouble(cartItemModelList.get(i).getDiscountedPrice())) * quantity;
                            }
                        }else {
                            // With no cut price, only the coupon's per-unit discount counts as
                            // saved.
                            if (!TextUtils.isEmpty(cartItemModelList.get(i).getSelectedCouponId())) {
                                savedAmount = savedAmount + Math.round(Double.parseDouble(cartItemModelList.get(i).getProductPrice()) - Double.parseDouble(cartItemModelList.get(i).getDiscountedPrice())) * quantity;
                            }
                        }
                    }
                }
                // Delivery is free only when the item total is strictly above 600. For example 600
                // becomes 670 with a charge of "70", while 601 stays 601 with "FREE".
                if(totalItemsPrice>600){
                    totalAmount=totalItemsPrice;
                    deliveryChargePrice="FREE";
                }else {
                    deliveryChargePrice="70";
                    totalAmount=totalItemsPrice + Double.parseDouble(deliveryChargePrice);

                }
                // The totals are written back into the totals row model rounded to int. The view
                // call that follows is given the raw doubles, so it shows text like "900.0".
                cartItemModelList.get(position).setTotalItems(totalUnits);
                cartItemModelList.get(position).setTotalItemsPrice((int)Math.round(totalItemsPrice));
                cartItemModelList.get(position).setTotalBillAmount((int)Math.round(totalAmount));
                cartItemModelList.get(position).setDeliveryPrice(deliveryChargePrice);
                cartItemModelList.get(position).setSavedAmount((int)Math.round(savedAmount));

                ((CartTotalAmountViewHolder)holder).setTotalItemsDetails(totalUnits,totalItemsPrice,deliveryChargePrice,String.valueOf(totalAmount),String.valueOf(savedAmount));
                break;
                default:
                    break;
        }
        // Runs for both row types after binding, so every newly reached position fades in once.
        if(lastPosition<position)
        {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.fade_in);
            holder.itemView.setAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the totals row while it is still in the list.
        return cartItemModelList.size();
    }


    /**
     * Holds one product row. Its views are looked up once, and setItemDetails reapplies all state
     * and listeners on each bind, because holders are reused across positions.
     */
    class CartItemViewHolder extends RecyclerView.ViewHolder{


        private ImageView productImage,freeCouponIcon;
        private TextView productTitle,freeCoupons,productPrice,offersApplied,couponsApplied,cuttedPrice,productQuantity,couponRedeemptionTv;
        private LinearLayout removeButton,couponRedeemptionLayout;
        private Button couponRedeemption;

        public CartItemViewHolder(@NonNull View itemView) {
            super(itemView);

            productImage = itemView.findViewById(R.id.product_image);
            freeCouponIcon = itemView.findViewById(R.id.free_coupon_icon);
            productTitle = itemView.findViewById(R.id.product_title);
            freeCoupons =itemView.findViewById(R.id.tv_free_coupon);
            productPrice = itemView.findViewById(R.id.tv_product_price);
            offersApplied = itemView.findViewById(R.id.offers_applied_tv);
            couponsApplied = itemView.findViewById(R.id.coupons_applied_tv);
            cuttedPrice = itemView.findViewById(R.id.cutted_price);
            productQuantity = itemView.findViewById(R.id.product_qty);
            couponRedeemption = itemView.findViewById(R.id.coupon_reedemtion_btn);
            removeButton = itemView.findViewById(R.id.remove_item_btn);
            couponRedeemptionLayout = itemView.findViewById(R.id.coupon_reedemption_layout);
            couponRedeemptionTv = itemView.findViewById(R.id.tv_coupon_redeemption);

        }
        /**
         * Fills one product row. In-stock rows, flagged by "Y", show price, quantity, coupon and
         * offer state and get a quantity dialog. Other rows show "Currently Unavailable" and hide
         * those parts. Remove and coupon buttons are then wired for both cases. Prices are parsed
         * as whole numbers with Integer and Long, so text such as "499.50" throws
         * NumberFormatException.
         */
        private void setItemDetails(String resource,String title,int freeCouponsNo,String productPriceText,String cuttedPriceText,int offersAppliedNo,String productId,String InStock,int productQuantityNo,int maxQuantity,int currentPos){

            // A placeholder image shows until Glide finishes loading the URL into the image view.
            Glide.with(itemView.getContext()).load(resource).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(productImage);
            productTitle.setText(title);
            if(cuttedPriceText.equals("0")){
                cuttedPrice.setText("");
            }

            if(InStock.equals("Y")) {

                // This static value is also written on every in-stock bind, so it holds the price
                // of the last row bound until a coupon button sets it again.
                productPriceValue = Integer.parseInt(productPriceText);
                productPrice.setText("\u20b9 "+productPriceText +"/-");
                productPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.ms_black));
                cuttedPrice.setText(cuttedPriceText.equals("0") ? "" : "\u20b9 "+cuttedPriceText +"/-");
                couponRedeemptionLayout.setVisibility(View.VISIBLE);

                productQuantity.setVisibility(View.VISIBLE);
                productQuantity.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.round_background));
                productQuantity.setText("Qty: " + productQuantityNo);

                // With a coupon selected, the rewards list in MainActivity is searched by voucher
                // id. A match fills this row's banner and the dialog's static views. With no match
                // the loop changes nothing, so the banner keeps whatever a recycled holder last
                // showed.
                if(!TextUtils.isEmpty(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                    for (MyRewardsModel rewardsModel : MainActivity.myRewardsModelList) {
                        if (rewardsModel.getVoucherId().equals(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                            couponRedeemptionLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.gradient_bg));
                            couponRedeemptionTv.setText(rewardsModel.getCouponBody());
                            couponRedeemption.setText("Coupons");

                            couponExpiryDate.setText(rewardsModel.getValidity());
                            couponBody.setText(rewardsModel.getCouponBody());
                            // Discount type "A" gives the cashback title, and any other type gives
                            // the discount title.
                            if (rewardsModel.getDisType().equals("A")) {
                                couponTitle.setText("Cashback Coupon");
                            } else {
                                couponTitle.setText("Discount Coupon");
                            }
                        }
                    }
                    discountedPrice.setText("\u20b9 "+cartItemModelList.get(currentPos).getDiscountedPrice()+"/-");
                    couponsApplied.setVisibility(View.VISIBLE);
                    productPrice.setText("\u20b9 "+cartItemModelList.get(currentPos).getDiscountedPrice()+"/-");
                    // Coupon saving is the product price minus the discounted price, e.g. 500 -
                    // 450 shows "Coupons Applied - ₹50/-". Both strings must parse as long.
                    String couponSaving = String.valueOf(Long.valueOf(productPriceText) - Long.parseLong(cartItemModelList.get(currentPos).getDiscountedPrice()));
                    couponsApplied.setText("Coupons Applied - \u20b9"+couponSaving+"/-");
                }else {
                    // INVISIBLE, not GONE, so the row's layout keeps the space of the hidden
                    // label.
                    couponsApplied.setVisibility(View.INVISIBLE);
                    couponRedeemptionLayout.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.holo_red_light));
                    couponRedeemptionTv.setText("Apply Coupons To Get More Discount");
                    couponRedeemption.setText("Redeem");
                }

                // Set again on every bind, so the dialog uses this bind's position and maximum
                // quantity.
                productQuantity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog quantityDialog = new Dialog(itemView.getContext());
                        quantityDialog.setContentView(R.layout.quantity_dialog);
                        // Not cancelable, so only the Cancel and OK buttons close it.
                        quantityDialog.setCancelable(false);
                        // A transparent window background leaves only the dialog layout's own
                        // drawing visible.
                        quantityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        EditText quantityNo = quantityDialog.findViewById(R.id.quantity_number_et);
                        Button cancelBtn = quantityDialog.findViewById(R.id.cancel_btn);
                        Button OkBtn = quantityDialog.findViewById(R.id.ok_btn);
                        quantityNo.setHint("Maximum Quantity: "+maxQuantity);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                quantityDialog.dismiss();
                            }
                        });
                        OkBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty input shows a toast. Otherwise the text is parsed as an
                                // int, and it is accepted only if it is at most maxQuantity and is
                                // not exactly "0". For example, with a maximum of 5, "3" is stored
                                // and "6" shows "Quantity Exceeded".
                                if(!quantityNo.getText().toString().isEmpty()){
                                    if (Integer.parseInt(quantityNo.getText().toString()) <= maxQuantity && !quantityNo.getText().toString().equals("0")) {
                                        // The list that gets the new quantity depends on the host.
                                        // Under MainActivity, or under DeliveryActivity with
                                        // fromCart set, it is this adapter's list. Otherwise it is
                                        // the static list in DeliveryActivity, at the same
                                        // position.
                                        if (itemView.getContext() instanceof MainActivity) {
                                            cartItemModelList.get(currentPos).setProductQuantity(Integer.parseInt(quantityNo.getText().toString()));
                                        } else {
                                            if (DeliveryActivity.fromCart){
                                                cartItemModelList.get(currentPos).setProductQuantity(Integer.parseInt(quantityNo.getText().toString()));
                                            }else {
                                                DeliveryActivity.cartItemModelList.get(currentPos).setProductQuantity(Integer.parseInt(quantityNo.getText().toString()));
                                            }
                                        }
                                        // Only the label is updated here rather than rebinding
                                        // this row. The last position is refreshed so the totals
                                        // are summed again with the new quantity.
                                        CartItemViewHolder.this.productQuantity.setText("Qty: " + quantityNo.getText().toString());
                                        notifyItemChanged(cartItemModelList.size() - 1);
                                    } else {
                                        Toast.makeText(itemView.getContext(), "Quantity Exceeded", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(itemView.getContext(), "Enter some quantity", Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes after every OK, valid or not, so a rejected
                                // entry must be typed again.
                                quantityDialog.dismiss();
                            }
                        });
                        quantityDialog.show();
                    }
                });

                // Count 1 uses the singular label, and any larger count the plural.
                if (freeCouponsNo > 0) {
                    freeCoupons.setVisibility(View.VISIBLE);
                    freeCouponIcon.setVisibility(View.VISIBLE);
                    if (freeCouponsNo == 1) {
                        freeCoupons.setText("Free " + freeCouponsNo + " Coupon");
                    } else {
                        freeCoupons.setText("Free " + freeCouponsNo + " Coupons");
                    }
                } else {
                    freeCoupons.setVisibility(View.INVISIBLE);
                    freeCouponIcon.setVisibility(View.INVISIBLE);
                }

                if (offersAppliedNo > 0) {
                    offersApplied.setVisibility(View.VISIBLE);
                    // Offer saving is cut price minus product price, e.g. 650 - 500 shows
                    // "₹150/-". Both branches below show the same text.
                    String savedAmount = String.valueOf(Long.parseLong(cuttedPriceText) - Long.parseLong(productPriceText));
                    if (offersAppliedNo == 1) {
                        offersApplied.setText("Offer Applied - \u20b9" + savedAmount+"/-");
                    } else {
                        offersApplied.setText("Offer Applied - \u20b9" + savedAmount+"/-");
                    }
                }else {
                    offersApplied.setVisibility(View.INVISIBLE);
                }
            }else {

                // Out of stock: the price text becomes a notice in a different color, and
                // quantity, coupon, offer and free-coupon views are all hidden.
                productPrice.setText("Currently Unavailable");
                productPrice.setTextColor(itemView.getContext().getResources().getColor(R.color.logoTextColor));
                cuttedPrice.setText("");
                couponRedeemptionLayout.setVisibility(View.GONE);

                productQuantity.setVisibility(View.INVISIBLE);
                freeCoupons.setVisibility(View.INVISIBLE);
                freeCouponIcon.setVisibility(View.INVISIBLE);
                offersApplied.setVisibility(View.INVISIBLE);
                couponsApplied.setVisibility(View.INVISIBLE);
            }

            // This runs after the stock branch; out-of-stock rows keep their coupon layout hidden.
            if(showRemoveBtn)
            {
                removeButton.setVisibility(View.VISIBLE);
                couponRedeemptionLayout.setVisibility(InStock.equals("Y") ? View.VISIBLE : View.GONE);
            }else{
                removeButton.setVisibility(View.GONE);
                couponRedeemptionLayout.setVisibility(View.GONE);
            }

            // The user id comes from the "loginDetails" preferences and is stored in the
            // adapter-wide field, which the remove listener reads when tapped.
            SharedPreferences preferences =  itemView.getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
            userId = preferences.getString("user_id","0");
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A coupon held by this item is released by marking its reward "F" before the
                    // item leaves the cart.
                    if(!TextUtils.isEmpty(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                        for (MyRewardsModel rewardsModel : MainActivity.myRewardsModelList) {
                            if (rewardsModel.getVoucherId().equals(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                                rewardsModel.setAlreadyUsed("F");
                            }
                        }
                    }
                    // Removal is done by ProductDetailsActivity using the product id and the
                    // host's total label. The static adapter in MyCartFragment is then refreshed,
                    // which need not be this instance.
                    ProductDetailsActivity.removeFromCart(productId, itemView.getContext(),cartTotalAmount,userId);
                    MyCartFragment.cartItemAdapter.notifyDataSetChanged();
                }
            });
            // Opens a coupon dialog for this row. It first stores its views in the static and
            // instance fields, so the apply, remove and toggle handlers and later binds all work
            // on this dialog.
            couponRedeemption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productPriceValue = Integer.parseInt(productPriceText);
                    final Dialog checkRewardDialog = new Dialog(itemView.getContext());
                    checkRewardDialog.setContentView(R.layout.coupon_redeem_dialog);
                    checkRewardDialog.setCancelable(false);
                    checkRewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    ImageView toggleRecyclerView = checkRewardDialog.findViewById(R.id.toggle_recyclerview);
                    couponsRecyclerView = checkRewardDialog.findViewById(R.id.coupons_recyclerview);
                    selectedCoupon = checkRewardDialog.findViewById(R.id.selected_coupon);
                    TextView originalPrice = checkRewardDialog.findViewById(R.id.original_price);
                    discountedPrice = checkRewardDialog.findViewById(R.id.discounted_price);
                    couponTitle = checkRewardDialog.findViewById(R.id.coupon_title);
                    couponExpiryDate = checkRewardDialog.findViewById(R.id.coupon_validity);
                    couponBody = checkRewardDialog.findViewById(R.id.coupon_body);

                    removeCouponBtn = checkRewardDialog.findViewById(R.id.remove_btn);
                    applyCouponBtn = checkRewardDialog.findViewById(R.id.apply_btn);
                    applyOrRemoveContainer = checkRewardDialog.findViewById(R.id.apply_or_remove_btns_container);
                    footerText = checkRewardDialog.findViewById(R.id.footer_tv);
                    // The footer is hidden and the apply and remove buttons are shown on every
                    // open, whatever state a previous dialog left.
                    footerText.setVisibility(View.GONE);
                    applyOrRemoveContainer.setVisibility(View.VISIBLE);

                    originalPrice.setText("\u20b9 "+productPriceText +"/-");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    couponsRecyclerView.setLayoutManager(layoutManager);
                    // The rewards list gets this row's position, the shared rewards list, the flag
                    // true, the code "C", and the cart list, so choices made in it are tied to
                    // this row.
                    MyRewardsAdapter myRewardsAdapter = new MyRewardsAdapter(currentPos,MainActivity.myRewardsModelList, true,"C", cartItemModelList);
                    couponsRecyclerView.setAdapter(myRewardsAdapter);
                    myRewardsAdapter.notifyDataSetChanged();
                    applyCouponBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Apply only acts when the row already has a coupon id selected.
                            // Otherwise the tap does nothing and the dialog stays open.
                            if(!TextUtils.isEmpty(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                                for (MyRewardsModel rewardsModel : MainActivity.myRewardsModelList) {
                                    if (rewardsModel.getVoucherId().equals(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                                        // The chosen reward is marked "Y" as in use, and the row's
                                        // banner switches to the gradient with that coupon's text.
                                        rewardsModel.setAlreadyUsed("Y");
                                        couponRedeemptionLayout.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.gradient_bg));
                                        couponRedeemptionTv.setText(rewardsModel.getCouponBody());
                                        couponRedeemption.setText("Coupons");
                                    }
                                }
                                couponsApplied.setVisibility(View.VISIBLE);
                                // strip the leading "\u20b9 " and trailing "/-" to get the bare amount
                                cartItemModelList.get(currentPos).setDiscountedPrice(discountedPrice.getText().toString().substring(2,discountedPrice.getText().length()-2));
                                productPrice.setText(discountedPrice.getText());
                                // Example: discounted text "₹ 450/-" becomes "450" after the trim,
                                // and with a price of "500" the label shows "Coupons Applied -
                                // ₹50/-".
                                String savedCoupon = String.valueOf(Long.valueOf(productPriceText) - Long.parseLong(discountedPrice.getText().toString().substring(2,discountedPrice.getText().length()-2)));
                                couponsApplied.setText("Coupons Applied - \u20b9"+savedCoupon +"/-");
                                // The model now holds the discounted price, so the totals row is
                                // rebound to use it.
                                notifyItemChanged(cartItemModelList.size() - 1);
                                checkRewardDialog.dismiss();
                            }
                        }
                    });
                    removeCouponBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Releases the selected reward by marking it "F", then puts the
                            // dialog's coupon panel back to its instruction text.
                            for (MyRewardsModel rewardsModel : MainActivity.myRewardsModelList) {
                                if (rewardsModel.getVoucherId().equals(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                                    rewardsModel.setAlreadyUsed("F");
                                }
                            }
                            couponTitle.setText("Information");
                            couponExpiryDate.setText("For Coupon Redeemption");
                            couponBody.setText("Tap on the three line icon to select your desired coupon");
                            couponsApplied.setVisibility(View.INVISIBLE);
                            couponRedeemptionLayout.setBackgroundColor(itemView.getContext().getResources().getColor(android.R.color.holo_red_light));
                            couponRedeemptionTv.setText("Apply Coupons To Get More Discount");
                            couponRedeemption.setText("Redeem");
                            // A null coupon id makes the totals use the product price again. The
                            // stored discounted price is left as it is.
                            cartItemModelList.get(currentPos).setSelectedCouponId(null);
                            productPrice.setText("\u20b9 "+productPriceText +"/-");
                            notifyItemChanged(cartItemModelList.size() - 1);
                            checkRewardDialog.dismiss();
                        }
                    });
                    toggleRecyclerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showOrHideRecyclerView();
                        }
                    });
                    // Before the dialog shows, the coupon this row holds is marked "F". Apply
                    // marks it "Y" again, and Remove leaves it "F".
                    for (MyRewardsModel rewardsModel : MainActivity.myRewardsModelList) {
                        if (rewardsModel.getVoucherId().equals(cartItemModelList.get(currentPos).getSelectedCouponId())) {
                            rewardsModel.setAlreadyUsed("F");
                        }
                    }

                    checkRewardDialog.show();
                }
            });
        }
    }
    /**
     * Switches the last opened dialog between the coupon list and the selected-coupon panel. When
     * the list is GONE it is shown and the panel hidden, and the reverse otherwise. Both static
     * views come from the last coupon dialog opened.
     */
    public static void showOrHideRecyclerView(){
        if (couponsRecyclerView.getVisibility() == View.GONE){
            couponsRecyclerView.setVisibility(View.VISIBLE);
            selectedCoupon.setVisibility(View.GONE);
        }else {
            couponsRecyclerView.setVisibility(View.GONE);
            selectedCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the single totals row. Its values are computed in onBindViewHolder and passed in.
     */
    class CartTotalAmountViewHolder extends RecyclerView.ViewHolder{

        private TextView totalItems,totalItemsPrice,deliveryPrice,totalAmount,savedAmount;

        private ConstraintLayout priceLayout;

        public CartTotalAmountViewHolder(@NonNull View itemView) {
            super(itemView);

            totalItems=itemView.findViewById(R.id.total_items);
            totalItemsPrice=itemView.findViewById(R.id.total_items_price);
            deliveryPrice=itemView.findViewById(R.id.delivery_price);
            totalAmount=itemView.findViewById(R.id.total_price);
            savedAmount=itemView.findViewById(R.id.saved_amount);
            priceLayout = itemView.findViewById(R.id.price_layout);
        }

        /**
         * Writes the counts and amounts as given. The doubles print with a decimal point, e.g.
         * 670.0 shows "₹ 670.0/-". The same total is also copied into the host's label.
         */
        private void setTotalItemsDetails(int totalItemsNo, double order_price,String deliveryPriceText,String appliedAmount,String savedText){

            totalItems.setText("Price ("+totalItemsNo+" items"+")");
            totalItemsPrice.setText("\u20b9 "+order_price +"/-");
            totalAmount.setText("\u20b9 "+appliedAmount +"/-");
            cartTotalAmount.setText("\u20b9 "+appliedAmount +"/-");

            // "FREE" is shown as is, and any other charge gets the rupee format.
            if(deliveryPriceText.equals("FREE")){

                deliveryPrice.setText(deliveryPriceText);
            }else {
                deliveryPrice.setText("\u20b9 "+deliveryPriceText +"/-");
            }
           savedAmount.setText("You saved \u20b9 "+savedText +"/- on this order");
            // The host label's grandparent must be a LinearLayout, and it is shown or hidden along
            // with this row's price layout.
            LinearLayout parent = (LinearLayout) cartTotalAmount.getParent().getParent();
            // A zero order price means no in-stock items are left. The total row removes itself
            // from the list, which is assumed to have it last, and the host's price bar is hidden.
            // The list is told once this layout pass, which can take no change, is over.
            if(order_price == 0)
            {
                cartItemModelList.remove(cartItemModelList.size() - 1);
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
                parent.setVisibility(View.GONE);
                priceLayout.setVisibility(View.GONE);
            }else {
                // Once the item total is above zero again, both the host's price bar and this
                // row's price layout are shown.
                parent.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.VISIBLE);
            }

        }
    }
}

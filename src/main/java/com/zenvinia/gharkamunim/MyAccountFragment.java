/*
 * Shows the signed-in user's account screen: name, email and avatar from the loginDetails
 * preferences, a tracker for one active order, up to four delivered-order thumbnails and the
 * selected delivery address. The data comes from static lists on MainActivity that its fetch
 * methods fill. One non-cancelable loadingDialog orders the work: its first dismiss listener
 * renders the orders, then replaces itself with a second listener that renders the address once
 * fetchUserAddress has run. onStart re-renders the address when the screen comes back with no load
 * in progress, and sign-out empties the shared lists and the preferences before opening
 * LoginActivity.
 */
package com.zenvinia.gharkamunim;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.zenvinia.gharkamunim.model.MyOrderItemModel;

public class MyAccountFragment extends Fragment {

    public MyAccountFragment() {
        // Required empty public constructor
    }

    /**
     * Passed as the "MODE" extra when opening MyAddressesActivity from the view-all button. It is
     * public so other code can compare against the same value.
     */
    public static final int MANAGE_ADDRESS = 1;

    /**
     * Shared by both fetch steps and by onStart. Its dismiss listener is swapped from the order
     * renderer to the address renderer, and onStart checks whether it is showing to tell whether a
     * load is still running.
     */
    private Dialog loadingDialog;

    private LinearLayout layoutContainer;
    private TextView currentOrderStatus;
    private CircularImageView currentOrderImage, userProfile;
    private ImageView orderIndicator, packedIndicator, shippedIndicator, deliveredIndicator;
    private ProgressBar orderPackedProgress, packedShippedProgress, shippedDeliveredProgress;
    private TextView yourRecentOrderTitle;
    private LinearLayout recentOrderContainer;
    private TextView addressFullName, addressTv, addressPincode;
    private Button viewAllBtn;
    private FloatingActionButton settingBtn;
    private TextView userName, userEmail;
    /**
     * Filled from preferences in onCreateView and passed unchanged to UpdateUserInfoActivity. The
     * defaults "0" (and "Guest" for name) are what a signed-out or cleared store yields.
     */
    private String mobile, email, profile, userId, name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_my_account, container, false);

        // The same preferences object is reused later by the sign-out handler, which is why it is
        // final and captured by the anonymous listener.
        final SharedPreferences userDetails = getContext().getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
        // userId is later handed to both MainActivity fetch calls. With nothing stored, they
        // receive the default "0".
        userId = userDetails.getString("user_id", "0");
        mobile = userDetails.getString("mobile","0");
        email = userDetails.getString("email","0");
        profile = userDetails.getString("profile", "0");
        name = userDetails.getString("name","Guest");

        viewAllBtn = view.findViewById(R.id.view_all_addresses_btn);
        viewAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Opens the address list in manage mode. The value is read there from the "MODE"
            // extra.
            Intent myAddressIntent = new Intent(getContext(), MyAddressesActivity.class);
            myAddressIntent.putExtra("MODE",MANAGE_ADDRESS);
            getActivity().startActivity(myAddressIntent);
            }
        });

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("My Account");

        layoutContainer = view.findViewById(R.id.layout_container);
        currentOrderStatus = view.findViewById(R.id.tv_current_order_status);
        currentOrderImage = view.findViewById(R.id.current_order_image);
        userProfile = view.findViewById(R.id.profile_image);
        orderIndicator = view.findViewById(R.id.ordered_indicator);
        packedIndicator = view.findViewById(R.id.packed_indicator);
        shippedIndicator = view.findViewById(R.id.shipped_indicator);
        deliveredIndicator = view.findViewById(R.id.delivered_indicator);
        orderPackedProgress = view.findViewById(R.id.ordered_packed_progress);
        packedShippedProgress = view.findViewById(R.id.packed_shipped_progress);
        shippedDeliveredProgress = view.findViewById(R.id.shipped_delivered_progress);
        yourRecentOrderTitle = view.findViewById(R.id.your_recent_order_title);
        recentOrderContainer = view.findViewById(R.id.recent_order_container);
        addressFullName = view.findViewById(R.id.address_full_name);
        addressTv =  view.findViewById(R.id.address_tv);
        addressPincode = view.findViewById(R.id.address_pincode);
        userName = view.findViewById(R.id.user_name);
        userEmail = view.findViewById(R.id.user_email);
        settingBtn = view.findViewById(R.id.setting_btn);

        // The stored profile value is appended to a fixed server path. While the request runs or
        // if it fails, the default_avatar placeholder stays in the circular view.
        Glide.with(getContext()).load("http://shop-server.example/munim/offer_images/"+profile).apply(new RequestOptions().placeholder(R.drawable.default_avatar)).into(userProfile);

        // Name and email come straight from preferences; nothing is fetched for them here.
        userName.setText(name);
        userEmail.setText(email);

        // Built without a title and with a transparent window background so only the
        // loading_progress_dialog layout is visible. setCancelable(false) keeps back presses from
        // dismissing it mid-load.
        loadingDialog = new Dialog(getContext());
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        // Shown before the fetch so that onStart, which runs right after onCreateView, sees
        // isShowing() as true and skips the address.
        loadingDialog.show();

        // Receives the dialog so the order fetch can end the loading state. The dismiss listener
        // that consumes myOrderItemModelList is attached further down, before any dismissal can be
        // handled on this thread.
        MainActivity.fetchMyOrderList(getContext(),loadingDialog,userId);


        Button signOutBtn = view.findViewById(R.id.sign_out_btn);
        signOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each static list on MainActivity is cleared so that cart, wishlist, ratings,
                // rewards, addresses and orders from this account are not visible to the next
                // login in the same process.
                MainActivity.cartList.clear();
                MainActivity.cartItemModelList.clear();
                MainActivity.wishlistProducts.clear();
                MainActivity.newWishList.clear();
                MainActivity.myRatedProductsId.clear();
                MainActivity.myRatings.clear();
                MainActivity.myRatedComment.clear();
                MainActivity.myRatedId.clear();
                MainActivity.myRewardsModelList.clear();
                MainActivity.myAddressModelList.clear();
                MainActivity.addressId.clear();
                MainActivity.myOrderItemModelList.clear();
                MainActivity.myOrderCartIdList.clear();
                // clear() followed by apply() wipes every key in loginDetails; apply writes to
                // disk asynchronously while the in-memory store changes at once.
                SharedPreferences.Editor editor = userDetails.edit();
                editor.clear();
                editor.apply();
                // LoginActivity is started on top of the current task; this fragment and its
                // activity are not finished here.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
            }
        });

        // Child 1 of the container is the current-order card. It stays hidden unless the dismiss
        // listener below finds an order that is still in progress.
        layoutContainer.getChildAt(1).setVisibility(View.GONE);

        // Runs when the order fetch dismisses loadingDialog, so myOrderItemModelList is populated
        // by then.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every order that is not cancel-requested, delivered or cancelled rewrites the
                // same card with no break, so the last such order in list order is the one left on
                // screen.
                for(MyOrderItemModel myOrderItemModel: MainActivity.myOrderItemModelList){
                    if(myOrderItemModel.getIsCancelRequested().equals("N") && !myOrderItemModel.getDeliveryStatus().equals("Delivered") && !myOrderItemModel.getDeliveryStatus().equals("Cancelled")){
                        layoutContainer.getChildAt(1).setVisibility(View.VISIBLE);
                        // productImage holds comma-separated URLs; only the first is used as the
                        // thumbnail. A value without commas yields a one-element array, so index 0
                        // is the whole string.
                        String[] imageUrl = myOrderItemModel.getProductImage().split(",");
                        Glide.with(getContext()).load(imageUrl[0]).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into(currentOrderImage);
                        currentOrderStatus.setText(myOrderItemModel.getDeliveryStatus());

                        // Each case tints the indicators up to the current stage with the active
                        // colour and the rest with the idle colour, then fills the bars between
                        // reached stages. For example, "Shipped" colours ordered, packed and
                        // shipped, and animates the first two bars. A status that matches no case
                        // still shows its text, but the indicators keep their layout colours.
                        switch (myOrderItemModel.getDeliveryStatus()){
                            case "Ordered":
                                // setImageTintList on ImageView exists only from Lollipop on.
                                // Older devices go through ImageViewCompat with the colour
                                // resources instead of the literal colours.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    orderIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(orderIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    packedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(packedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    shippedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(shippedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    deliveredIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(deliveredIndicator, colorStateList);
                                }
                                // "Ordered" only colours the first indicator; no bar is animated
                                // because no later stage is reached.
                                break;
                            case "Packed":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    orderIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(orderIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    packedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(packedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    shippedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(shippedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    deliveredIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(deliveredIndicator, colorStateList);
                                }

                                // Animates the bar's progress property from its current value to
                                // 100 over 1250 ms. The decelerate interpolator makes it slow down
                                // as it fills.
                                ObjectAnimator orderPackedObjectAnimator = ObjectAnimator.ofInt(orderPackedProgress, "progress", 100);
                                orderPackedObjectAnimator.setDuration(1250);
                                orderPackedObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                orderPackedObjectAnimator.start();
                                break;
                            case "Shipped":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    orderIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(orderIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    packedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(packedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    shippedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4da721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(shippedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    deliveredIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.grey_bg);
                                    ImageViewCompat.setImageTintList(deliveredIndicator, colorStateList);
                                }

                                // "Shipped" fills the ordered–packed bar and the packed–shipped
                                // bar; the shipped–delivered bar is left as laid out.
                                ObjectAnimator orderShippedObjectAnimator = ObjectAnimator.ofInt(orderPackedProgress, "progress", 100);
                                orderShippedObjectAnimator.setDuration(1250);
                                orderShippedObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                orderShippedObjectAnimator.start();

                                ObjectAnimator packedShippedObjectAnimator = ObjectAnimator.ofInt(packedShippedProgress, "progress", 100);
                                packedShippedObjectAnimator.setDuration(1250);
                                packedShippedObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                packedShippedObjectAnimator.start();
                                break;
                            // "Out For Delivery" tints all four indicators, including delivered,
                            // and fills all three bars.
                            case "Out For Delivery":

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    orderIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(orderIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    packedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(packedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    shippedIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(shippedIndicator, colorStateList);
                                }

                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                                    deliveredIndicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                                }else{
                                    ColorStateList colorStateList=AppCompatResources.getColorStateList(getContext(),R.color.green_txt);
                                    ImageViewCompat.setImageTintList(deliveredIndicator, colorStateList);
                                }

                                ObjectAnimator orderOutForDeliveryObjectAnimator = ObjectAnimator.ofInt(orderPackedProgress, "progress", 100);
                                orderOutForDeliveryObjectAnimator.setDuration(1250);
                                orderOutForDeliveryObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                orderOutForDeliveryObjectAnimator.start();

                                ObjectAnimator packedOutForDeliveryObjectAnimator = ObjectAnimator.ofInt(packedShippedProgress, "progress", 100);
                                packedOutForDeliveryObjectAnimator.setDuration(1250);
                                packedOutForDeliveryObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                packedOutForDeliveryObjectAnimator.start();

                                ObjectAnimator shippedOutForDeliveryObjectAnimator = ObjectAnimator.ofInt(shippedDeliveredProgress, "progress", 100);
                                shippedOutForDeliveryObjectAnimator.setDuration(1250);
                                shippedOutForDeliveryObjectAnimator.setInterpolator(new DecelerateInterpolator());
                                shippedOutForDeliveryObjectAnimator.start();
                                break;
                        }
                    }
                }
                // i counts delivered orders placed so far and doubles as the next free slot in
                // recentOrderContainer, which has four image children.
                int i = 0;
                for(MyOrderItemModel myOrderItemModel: MainActivity.myOrderItemModelList){
                    // Once four slots are filled, the loop stops instead of scanning the rest of
                    // the list.
                    if(i < 4) {
                        if (myOrderItemModel.getDeliveryStatus().equals("Delivered")) {
                            String[] imageUrl = myOrderItemModel.getProductImage().split(",");
                            // The children of recentOrderContainer are cast to CircularImageView,
                            // so the layout's first four children must be of that type.
                            Glide.with(getContext()).load(imageUrl[0]).apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder)).into((CircularImageView) recentOrderContainer.getChildAt(i));
                            i++;
                        }
                    }else{
                        break;
                    }
                }
                // With zero delivered orders, only the title changes; the loop below then hides
                // all four slots.
                if(i == 0){
                    yourRecentOrderTitle.setText("No recent orders");
                }
                // Slots from i to 3 are hidden. For example, with two delivered orders, children 0
                // and 1 show images and children 2 and 3 become GONE.
                if(i<4)
                    for (int x = i; x<4; x++){
                        recentOrderContainer.getChildAt(x).setVisibility(View.GONE);
                    }

                // The dialog is shown again for the address fetch. The listener is replaced before
                // fetchUserAddress is called so the next dismissal renders the address and does
                // not rerun this order code.
                loadingDialog.show();
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The listener clears itself first, so later dismissals of the shared
                        // dialog do nothing more.
                        loadingDialog.setOnDismissListener(null);
                        // An empty address list gets fixed placeholder text on all three lines
                        // instead of indexing into the list.
                        if(MainActivity.myAddressModelList.size() == 0){
                            addressFullName.setText("No User");
                            addressTv.setText("No Address");
                            addressPincode.setText("No Pincode");
                        }else{
                            setUserAddress();
                        }
                    }
                });
                // The false argument and the dialog are passed through to MainActivity's address
                // fetch; userId is the one read from preferences.
                MainActivity.fetchUserAddress(getContext(),loadingDialog, false,userId);
            }
        });

        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile fields are handed over as read at creation time. Changes saved elsewhere
                // are not reflected here until the view is created again.
                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                intent.putExtra("name",name);
                intent.putExtra("email",email);
                intent.putExtra("mobile",mobile);
                intent.putExtra("profile",profile);
                getContext().startActivity(intent);
            }
        });



        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart also runs on the first display, right after onCreateView has shown
        // loadingDialog, so this check skips setUserAddress while data is still loading. When the
        // user returns to this screen later, the dialog is no longer showing and the address is
        // refreshed; with no address the card keeps its "No User" text.
        if(!loadingDialog.isShowing() && MainActivity.myAddressModelList.size() > 0) {
            setUserAddress();
        }
    }

    /**
     * Reads the address at MainActivity.selectedAddress and fills the three address lines. Callers
     * check that myAddressModelList is not empty, and the index must be inside the list.
     */
    private void setUserAddress() {
        // Missing alternate numbers can arrive as the literal text "null" as well as empty, so
        // both are treated as absent, without regard to case.
        if(!MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getAlternateMobile().equalsIgnoreCase("null") && !MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getAlternateMobile().equalsIgnoreCase("")) {
            // Produces text such as "Name - 9876543210 or 9123456780". When there is no alternate,
            // the line stops after the first number.
            addressFullName.setText(MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getName()+" - "+MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getMobile() +" or "+ MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getAlternateMobile());
        }else{
            addressFullName.setText(MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getName()+" - "+MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getMobile());
        }

        // The same "null"/empty test decides whether the landmark is inserted between locality and
        // city, giving "flat, locality, landmark, city, state" or "flat, locality, city, state".
        if(!MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getLandMark().equalsIgnoreCase("null") && !MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getLandMark().equalsIgnoreCase("")) {
            addressTv.setText(MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getFlatNum() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getLocality() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getLandMark() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getCity() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getState());
        }else{
            addressTv.setText(MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getFlatNum() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getLocality() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getCity() + ", " + MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getState());
        }

        // The pincode is shown with a fixed "Pincode - " prefix, whatever its format.
        addressPincode.setText("Pincode - " +MainActivity.myAddressModelList.get(MainActivity.selectedAddress).getPincode());
    }
}

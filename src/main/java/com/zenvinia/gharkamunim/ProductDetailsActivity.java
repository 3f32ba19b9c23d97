/*
 * Shows one product from a shop. onCreate binds the views, wires the buttons and starts
 * fetchProductDetails. That method posts the product and shop ids and, when the JSON reply
 * arrives, fills in images, title, prices, voucher tabs, rating bars and comments, then syncs the
 * wishlist, cart and star controls with the lists held in MainActivity. Further requests add the
 * item to the cart, toggle it in the wishlist, or send a comment with a star rating; a successful
 * comment triggers a fresh fetch. The wishlist button, star row, running_query flag and
 * wishlist/cart markers are static, so the static removeFromWishlist, removeFromCart and setRating
 * work only after an instance has bound those views. A userId of "0" is treated as signed out and
 * sends protected actions to the sign-in dialog.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.zenvinia.gharkamunim.adapter.MyRewardsAdapter;
import com.zenvinia.gharkamunim.adapter.ProductDetailsAdapter;
import com.zenvinia.gharkamunim.adapter.ProductImagesAdapter;
import com.zenvinia.gharkamunim.adapter.ProductRatingAdapter;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.ProductRatingModel;
import com.zenvinia.gharkamunim.model.ProductVoucherModel;
import com.zenvinia.gharkamunim.model.StringAlignUtils;
import com.zenvinia.gharkamunim.model.WishlistModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailsActivity extends AppCompatActivity {

    private ViewPager productImagesViewPager;
    private TabLayout viewPagerIndicator;
    /**
     * Static so that the static removeFromWishlist can retint it; it holds the button bound by the
     * most recently created instance of this screen.
     */
    public static FloatingActionButton addToWishlistBtn;
    /**
     * Decides whether a tap on the wishlist button removes or adds the item. It is set from
     * MainActivity.newWishList after each fetch and flipped by the wishlist replies. Being static,
     * it is shared by every instance of this screen.
     */
    private static boolean ALREADY_ADDED_TO_WISHLIST = false;
    private ViewPager productDetailsViewPager;
    private TabLayout productDetailsTabLayout;
    private Button buyNowBtn;
    private LinearLayout addToCart;
    private LinearLayout goToCart;
    /**
     * Assigned in onCreateOptionsMenu each time the menu is built or rebuilt.
     */
    public static MenuItem cartItem;
    /**
     * Holds the star ImageViews. setRating casts every child to ImageView, and each child gets a
     * click listener in onCreate, so the row must contain only star views.
     */
    public static LinearLayout rateNowContainer;
    /**
     * Keeps the wishlist button from starting a second request while one is pending. It is set to
     * true on click and reset to false in every reply, parse-failure and error path of
     * addToWishlist and removeFromWishlist.
     */
    public static boolean running_query = false;
    private TextView productTitle;
    private TextView averageProductRatingMiniView;
    private TextView totalRatingMiniView;
    private TextView productPrice;
    private TextView cuttedPrice;
    private TextView productDetailBody;
    private TextView averageProductRating;
    private TextView totalRating;
    private TextView totalProductRatingFigure;
    private LinearLayout ratingsNumberContainer;
    private LinearLayout ratingProgressBarContainer;
    private RecyclerView commentRecyclerView;
    private ConstraintLayout productDetailsTabsContainer;
    private ConstraintLayout productDetailsOnlyContainer;

    private Toolbar toolbar;
    private ProductImagesAdapter productImagesAdapter;
    /**
     * Once true, the add-to-cart listener skips addItemsToCart. It is set from
     * MainActivity.cartList after each fetch and by the cart replies, and removeFromCart clears
     * it.
     */
    private static boolean ALREADY_ADDED_TO_CART = false;
    /**
     * A progress dialog that the user cannot cancel. It covers the screen from onCreate until the
     * first fetch ends, and the buy-now flow shows it again and hands it to
     * MainActivity.fetchUserAddress.
     */
    public static Dialog loadingDialog;
    private Dialog signInDialog;
    private List<ProductVoucherModel> productVoucherModelList;
    private List<String> productImages;
    private Random random;
    private List<ProductRatingModel> productRatingModelList;
    private LinearLayout commentLayout;
    private EditText commentBox;
    private Button addComment;
    /**
     * Zero-based index of the star the user had already given this product, or -1 when there is
     * none. It is used to put the stars back when a rating submission is refused.
     */
    public static int initialRating;
    private View priceCut;
    /**
     * The average shown in both rating views. It is generated in onCreate (4.0 to 5.0 in steps of
     * a tenth), not read from the server reply, and it is also sent with wishlist additions.
     */
    double rating = 0;
    /**
     * The count shown beside the average and split across the five rating bars. It is drawn in
     * onCreate and kept across reloads, because fetchProductDetails only reads it.
     */
    int totalRatings = 0;
    /**
     * The stars chosen in this session, from 1 to 5, or 0 until a star is tapped. A submission
     * with an empty comment is accepted only when this is non-zero.
     */
    int myRating = 0;
    /**
     * Null until a fetch sets it. In the tabbed case, a server text of "NULL" is replaced by a
     * placeholder sentence.
     */
    private String productDescription = null;
    private String productOtherDetails = null;
    private String userId = null;
    private String productId = null;
    private String shopId = null;
    /**
     * The image entries split from the comma-separated image field. Index 0 serves as the product
     * image for cart, wishlist and buy-now, so those actions depend on a finished fetch.
     */
    private String[] productImage = null;
    private String productTitleString = null;
    /**
     * The offer price text as sent by the server. The price-display logic in fetchProductDetails
     * may rewrite it, and the rewritten text is what the cart, wishlist and buy-now paths later
     * send.
     */
    private String productOfferPrice = null;
    private String productActualPrice = null;
    /**
     * The discount percentage from the reply, for example 20.0 for 20%.
     */
    private double productDiscountFigure = 0.0;
    /**
     * "T" when the product id is already in MainActivity.myRatedProductsId, otherwise "F". It is
     * posted as the update flag with a comment.
     */
    private String ratingUpdate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        // Reset on each creation because the field is static; otherwise the value left by a
        // previously opened product would carry over into this one.
        initialRating = -1;

        SharedPreferences sharedPreferences = getSharedPreferences("loginDetails", MODE_PRIVATE);
        // A missing user_id falls back to "0", which every protected action below treats as signed
        // out.
        userId = sharedPreferences.getString("user_id", "0");
        // Both ids come from the launching intent and are posted with the details request. A
        // missing extra leaves the field null.
        productId = getIntent().getStringExtra("product_id");
        shopId = getIntent().getStringExtra("shop_id");

        buyNowBtn = findViewById(R.id.buy_now_btn);
        signInDialog = new Dialog(ProductDetailsActivity.this);
        // Shown before the request is queued, so the screen stays covered until the success,
        // parse-failure or error path of fetchProductDetails dismisses it.
        loadingDialog = new Dialog(ProductDetailsActivity.this);
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Only the dialog object is created here; its layout and views are set each time the
        // coupon button is tapped.
        couponReedemDialog = new Dialog(ProductDetailsActivity.this);
        couponReedemBtn = findViewById(R.id.coupon_reedem_btn);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        productImagesViewPager = findViewById(R.id.product_images_viewpager);
        viewPagerIndicator = findViewById(R.id.viewpager_indicator);
        productDetailsViewPager = findViewById(R.id.product_details_viewpager);
        productDetailsTabLayout = findViewById(R.id.product_details_tablayout);
        productTitle = findViewById(R.id.product_title);
        averageProductRatingMiniView = findViewById(R.id.average_product_rating_mv);
        totalRatingMiniView = findViewById(R.id.total_ratings_miniview);
        productPrice = findViewById(R.id.product_price_per_piece);
        cuttedPrice = findViewById(R.id.cutted_price);
        priceCut = findViewById(R.id.divider);
        productDetailsTabsContainer = findViewById(R.id.product_details_tab_container);
        productDetailsOnlyContainer = findViewById(R.id.product_details_container);
        productDetailBody = findViewById(R.id.product_details_body);
        averageProductRating = findViewById(R.id.average_product_rating);
        totalRating = findViewById(R.id.product_total_rating);
        ratingsNumberContainer = findViewById(R.id.rating_numbers_container);
        totalProductRatingFigure = findViewById(R.id.total_product_ratings_figure);
        ratingProgressBarContainer = findViewById(R.id.ratings_progressbar_container);
        addToCart = findViewById(R.id.send_msg_btn);
        goToCart = findViewById(R.id.go_to_cart_btn);
        commentLayout = findViewById(R.id.comment_layout);
        commentRecyclerView = findViewById(R.id.comments_recyclerview);
        commentBox = findViewById(R.id.comment_box);
        addComment = findViewById(R.id.add_comment_btn);

        // A vertical list for the comments; its adapter is attached only when the reply contains
        // at least one comment.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecyclerView.setLayoutManager(layoutManager);

        productVoucherModelList = new ArrayList<>();
        productImages = new ArrayList<>();
        random = new Random();
        // Draws an integer from 40 to 50 inclusive and divides by ten. Because rating is a double,
        // 43 becomes 4.3 rather than 4.
        rating = generateRandomIntIntRange(40, 50);
        rating = rating / 10;
        // nextInt(9999) yields a value from 0 to 9998.
        totalRatings = random.nextInt(9999);
        productRatingModelList = new ArrayList<>();
        // Volley delivers the reply on the main thread only after onCreate has returned. By the
        // time onResponse runs, the wishlist button, star row and other views assigned below are
        // therefore already bound.
        fetchProductDetails();

        // With autoRefresh set to true, the dots follow the image adapter that is attached later,
        // when the reply arrives.
        viewPagerIndicator.setupWithViewPager(productImagesViewPager, true);
        addToWishlistBtn = findViewById(R.id.add_to_wishlist_fab);
        addToWishlistBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users get the sign-in dialog. Otherwise a tap is ignored while
                // running_query is true, and the static ALREADY_ADDED_TO_WISHLIST chooses between
                // removing and adding.
                if (userId.equals("0")) {
                    signInDialog.show();
                } else {
                    if (!running_query) {
                        running_query = true;
                        if (ALREADY_ADDED_TO_WISHLIST) {
                            removeFromWishlist(productId, ProductDetailsActivity.this, true);
                        } else {
                            addToWishlist();
                        }
                    }
                }
            }
        });
        // Swiping a page moves the selected tab, and the tab listener below moves the page when a
        // tab is tapped, so the two stay in step both ways.
        productDetailsViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(productDetailsTabLayout));
        productDetailsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                productDetailsViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        rateNowContainer = findViewById(R.id.rate_now_container);

        // Each star gets its own listener that captures its zero-based position. Tapping the third
        // star (position 2) lights three stars and sets myRating to 3.
        for (int i = 0; i < rateNowContainer.getChildCount(); i++) {
            final int starPosition = i;
            rateNowContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userId.equals("0")) {
                        signInDialog.show();
                    } else {
                        setRating(starPosition, ProductDetailsActivity.this);
                        // The T/F flag is recomputed on every tap from
                        // MainActivity.myRatedProductsId, so a product rated before is submitted
                        // as an update. Both branches store the same star count.
                        if (MainActivity.myRatedProductsId.contains(productId)) {
                            ratingUpdate = "T";
                            myRating = (starPosition + 1);
                        } else {
                            ratingUpdate = "F";
                            myRating = (starPosition + 1);
                        }
                    }
                }
            });
        }

        addComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentBox.getText().toString().trim();

                if (userId.equals("0")) {
                    signInDialog.show();
                } else if (!commentBox.getText().toString().isEmpty() || myRating != 0) {
                    Toast.makeText(ProductDetailsActivity.this, "" + ratingUpdate, Toast.LENGTH_SHORT).show();
                    addCommentAndRating(comment, myRating, ratingUpdate);
                } else {
                    Toast.makeText(ProductDetailsActivity.this, "Please input all required fields", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId.equals("0")) {
                    signInDialog.show();
                } else {
                    // Builds a one-item order for DeliveryActivity directly instead of using the
                    // cart: cart id "0" and quantity 1, followed by a TOTAL_AMOUNT row. It reads
                    // productImage[0], so it needs a completed fetch.
                    DeliveryActivity.fromCart = false;
                    loadingDialog.show();
                    DeliveryActivity.cartItemModelList = new ArrayList<>();
                    DeliveryActivity.cartItemModelList.add(new CartItemModel(CartItemModel.CART_ITEM, "0", productId, productImage[0], productTitleString, 1, productOfferPrice, productActualPrice, 1, 1, 1, "Y", 5));
                    DeliveryActivity.cartItemModelList.add(new CartItemModel(CartItemModel.TOTAL_AMOUNT));
                    // With no saved address yet, the still-visible loadingDialog is handed to
                    // MainActivity.fetchUserAddress. Otherwise the dialog is closed here and
                    // DeliveryActivity opens at once.
                    if (MainActivity.myAddressModelList.size() == 0) {
                        MainActivity.fetchUserAddress(ProductDetailsActivity.this, loadingDialog, true, userId);
                    } else {
                        loadingDialog.dismiss();
                        Intent intent = new Intent(ProductDetailsActivity.this, DeliveryActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // cancel_btn opens LoginActivity and submit_btn opens RegisterActivity. Before starting
        // either one, both handlers set disableCloseBtn on both activities.
        signInDialog.setContentView(R.layout.sign_in_dialog);
        Button cancelBtn = signInDialog.findViewById(R.id.cancel_btn);
        Button submitBtn = signInDialog.findViewById(R.id.submit_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInDialog.dismiss();
                LoginActivity.disableCloseBtn = true;
                RegisterActivity.disableCloseBtn = true;
                startActivity(new Intent(ProductDetailsActivity.this, LoginActivity.class));
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInDialog.dismiss();
                RegisterActivity.disableCloseBtn = true;
                LoginActivity.disableCloseBtn = true;
                startActivity(new Intent(ProductDetailsActivity.this, RegisterActivity.class));
            }
        });

        signInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        signInDialog.setCancelable(true);

        // Asks MainActivity to show a new MyCartFragment, then closes this screen.
        goToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.gotoCart(new MyCartFragment());
                ProductDetailsActivity.this.finish();
            }
        });

        couponReedemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout is set again on every tap, and the lookups below rebind the static
                // coupon fields to the new views. Those fields therefore refer to the latest
                // dialog's content.
                couponReedemDialog.setContentView(R.layout.coupon_redeem_dialog);
                couponReedemDialog.setCancelable(true);
                couponReedemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                ImageView toggleRecyclerviewBtn = couponReedemDialog.findViewById(R.id.toggle_recyclerview);
                couponsRecyclerView = couponReedemDialog.findViewById(R.id.coupons_recyclerview);
                selectedCoupon = couponReedemDialog.findViewById(R.id.selected_coupon);

                TextView originalPrice = couponReedemDialog.findViewById(R.id.original_price);
                discountedPrice = couponReedemDialog.findViewById(R.id.discounted_price);
                couponTitle = couponReedemDialog.findViewById(R.id.coupon_title);
                couponExpiryDate = couponReedemDialog.findViewById(R.id.coupon_validity);
                couponBody = couponReedemDialog.findViewById(R.id.coupon_body);

                // productPriceValue is the rounded offer price from the last fetch. It is 0 when
                // the server sent an offer of "0", even if a price was then derived from the
                // discount.
                originalPrice.setText("₹ " + productPriceValue + "/-");

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ProductDetailsActivity.this);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                couponsRecyclerView.setLayoutManager(linearLayoutManager);
                // Lists MainActivity.myRewardsModelList in the dialog; the list is read as it
                // stands when the dialog opens.
                MyRewardsAdapter myRewardsAdapter = new MyRewardsAdapter(MainActivity.myRewardsModelList, true, "P");
                couponsRecyclerView.setAdapter(myRewardsAdapter);
                myRewardsAdapter.notifyDataSetChanged();

                toggleRecyclerviewBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches between the coupon list and the selected-coupon panel inside
                        // the open dialog.
                        showOrHideRecyclerView();
                    }
                });

                couponReedemDialog.show();

            }
        });

        LinearLayout shareImage = findViewById(R.id.share_product_iv);
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a plain-text share message from a heading, the item name, an optional
                // offer-price line and the description, each part led by a character from
                // getEmojiByUnicode.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                StringAlignUtils spaceEvenly = new StringAlignUtils(50, StringAlignUtils.Alignment.LEFT);
                SpannableString brand = new SpannableString("Easyway Offer Details");
                brand.setSpan(new StyleSpan(Typeface.BOLD), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String heading = getEmojiByUnicode(0x1f3d8) + brand;
                String body = getEmojiByUnicode(0x1f381) + "Item Name - " + productTitle.getText().toString();
                String details = getEmojiByUnicode(0x1f4cb) + productDescription;
                String sharedBodyText = "";
                // The offer-price line is added only when the price view shows text other than
                // empty or exactly "0".
                if (!productPrice.getText().toString().equalsIgnoreCase("0") && !productPrice.getText().toString().isEmpty()) {
                    sharedBodyText = "\n\n" + getEmojiByUnicode(0x1f488) + "Offer Price - " + productPrice.getText().toString();
                }
                String shareText = heading +
                        "\n\n" + body +
                        "\n\n" + sharedBodyText +
                        "\n\n" + details;
                // The subject reuses the heading, so it also begins with the heading's leading
                // character.
                share.putExtra(Intent.EXTRA_SUBJECT, "Great Offer On " + heading);
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(share, "Share Using"));
            }
        });

    }

    /**
     * Turns a code point into a String. Code points above 0xFFFF come back as a two-char surrogate
     * pair, which a single char could not hold.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Only GONE counts as hidden for the list: if it is GONE, the list is shown and the selected
     * panel hidden; any other state hides the list and shows the panel. It reads the static views
     * bound by the latest coupon dialog, so it must run after that dialog has been set up.
     */
    public static void showOrHideRecyclerView() {
        if (couponsRecyclerView.getVisibility() == View.GONE) {
            couponsRecyclerView.setVisibility(View.VISIBLE);
            selectedCoupon.setVisibility(View.GONE);
        } else {
            couponsRecyclerView.setVisibility(View.GONE);
            selectedCoupon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts pid and sid, then rebuilds the page from the first entry of the "detail" array
     * together with the "voucher" and "comment" arrays. A missing key or malformed JSON raises
     * JSONException, which stops the update, closes the loading dialog and shows a generic toast.
     * Views updated before the failure keep their new values. The method runs again after each
     * successful comment.
     */
    private void fetchProductDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "fetch_product_details.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray productDetails = jsonObject.getJSONArray("detail");
                    JSONArray productVoucher = jsonObject.getJSONArray("voucher");
                    JSONArray ratings = jsonObject.getJSONArray("comment");
                    JSONObject singleProductDetails = productDetails.getJSONObject(0);

                    // The image field is a comma-separated list; for example "a.jpg,b.jpg"
                    // produces two pages in the image pager.
                    productImage = singleProductDetails.getString("image").split(",");
                    productTitleString = toTitleCase(singleProductDetails.getString("name"));
                    productOfferPrice = singleProductDetails.getString("price");
                    // Rounds the offer price to a whole number: "199.6" gives 200 and "199.4"
                    // gives 199. Math.round returns a long, so the value goes through a String to
                    // become an int.
                    productPriceValue = Integer.parseInt(String.valueOf(Math.round(Double.parseDouble(productOfferPrice))));
                    productActualPrice = singleProductDetails.getString("aprice");
                    productDiscountFigure = singleProductDetails.getDouble("discount");

                    // Cleared first so that a reload replaces the images instead of appending to
                    // them.
                    productImages.clear();
                    for (int i = 0; i < productImage.length; i++) {
                        productImages.add(productImage[i]);
                    }
                    productImagesAdapter = new ProductImagesAdapter(productImages);
                    productImagesViewPager.setAdapter(productImagesAdapter);
                    productImagesAdapter.notifyDataSetChanged();

                    productTitle.setText(productTitleString);
                    toolbar.setTitle(productTitleString);
                    averageProductRatingMiniView.setText(String.valueOf(rating));
                    totalRatingMiniView.setText("(" + totalRatings + " Ratings)");

                    // Chooses how prices appear, based on whether the actual and offer texts are
                    // exactly "0" and whether the discount is zero. A text such as "0.00" does not
                    // count as zero. Several branches rewrite productOfferPrice or
                    // productActualPrice.
                    if (!productActualPrice.equals("0")) {
                        if (productOfferPrice.equals("0")) {
                            if (productDiscountFigure != 0) {
                                productPrice.setVisibility(View.VISIBLE);
                                cuttedPrice.setVisibility(View.VISIBLE);
                                priceCut.setVisibility(View.VISIBLE);
                                // Derives the offer from the actual price and the discount,
                                // truncating to int. Actual 500 at 20% gives 500 - 100 = 400;
                                // actual 99 at 15% gives 84.15, shown as 84.
                                int percentPrice = (int) ((Double.parseDouble(productActualPrice)) - (Double.parseDouble(productActualPrice) * (productDiscountFigure / 100)));
                                productOfferPrice = String.valueOf(percentPrice);
                                productPrice.setText("₹ " + productOfferPrice + "/-");
                                cuttedPrice.setText("₹ " + productActualPrice + "/-");
                            } else {
                                productPrice.setVisibility(View.VISIBLE);
                                cuttedPrice.setVisibility(View.VISIBLE);
                                priceCut.setVisibility(View.VISIBLE);
                                // With no discount and no offer, the offer takes the actual text
                                // and the actual becomes its truncated integer. "250.5" shows
                                // 250.5 as the price and 250 as the struck value; "250" shows 250
                                // on both lines.
                                int j = (int) ((Double.parseDouble(productActualPrice)) + (Double.parseDouble(productActualPrice) * 0.0));
                                productOfferPrice = productActualPrice;
                                productActualPrice = String.valueOf(j);
                                productPrice.setText("₹ " + productOfferPrice + "/-");
                                cuttedPrice.setText("₹ " + productActualPrice + "/-");
                            }
                        } else {
                            productPrice.setVisibility(View.VISIBLE);
                            cuttedPrice.setVisibility(View.VISIBLE);
                            priceCut.setVisibility(View.VISIBLE);
                            // Both prices came from the server. The offer is shown rounded through
                            // productPriceValue, and the actual price is shown as sent.
                            productPrice.setText("₹ " + productPriceValue + "/-");
                            cuttedPrice.setText("₹ " + productActualPrice + "/-");
                        }
                    } else {
                        // No actual price: either nothing is shown, a flat discount label is
                        // shown, or an actual price is computed from the offer.
                        if (productOfferPrice.equals("0")) {
                            if (productDiscountFigure == 0) {
                                // INVISIBLE rather than GONE, so the price area keeps its space in
                                // the layout.
                                productPrice.setVisibility(View.INVISIBLE);
                                cuttedPrice.setVisibility(View.INVISIBLE);
                                priceCut.setVisibility(View.INVISIBLE);
                            } else {
                                productPrice.setVisibility(View.VISIBLE);
                                cuttedPrice.setVisibility(View.INVISIBLE);
                                priceCut.setVisibility(View.INVISIBLE);
                                // The discount is a double, so 15 is printed as "Flat 15.0% Off".
                                productPrice.setText("Flat " + productDiscountFigure + "% Off");
                            }
                        } else {
                            productPrice.setVisibility(View.VISIBLE);
                            cuttedPrice.setVisibility(View.VISIBLE);
                            priceCut.setVisibility(View.VISIBLE);
                            if (productDiscountFigure == 0) {
                                // With no discount, the actual price is set to the rounded offer,
                                // so both lines show the same figure.
                                productActualPrice = String.valueOf(productPriceValue);
                                productPrice.setText("₹ " + productPriceValue + "/-");
                                cuttedPrice.setText("₹ " + productActualPrice + "/-");
                            } else {
                                // Works back from offer to actual price. With d a double the
                                // division is floating-point: an offer of 400 at 20% gives a
                                // markup of 1.25 and an actual of 500, truncated to int.
                                double markup = 100 / (100 - productDiscountFigure);
                                double actualPrice = markup * productPriceValue;
                                productActualPrice = String.valueOf((int) actualPrice);
                                productPrice.setText("₹ " + productPriceValue + "/-");
                                cuttedPrice.setText("₹ " + productActualPrice + "/-");
                            }
                        }
                    }
                    // Without vouchers, only the plain description block is shown, using desc
                    // unchanged. With vouchers, the tabbed block is used, and desc or fdesc texts
                    // equal to "NULL" (any case) are replaced by placeholder sentences.
                    if (productVoucher.length() == 0) {
                        productDetailsOnlyContainer.setVisibility(View.VISIBLE);
                        productDetailsTabsContainer.setVisibility(View.GONE);
                        productDescription = singleProductDetails.getString("desc");
                        productDetailBody.setText(productDescription);
                    } else {
                        productDetailsOnlyContainer.setVisibility(View.GONE);
                        productDetailsTabsContainer.setVisibility(View.VISIBLE);

                        if (singleProductDetails.getString("desc").equalsIgnoreCase("NULL")) {
                            productDescription = "No information available for this product.";
                        } else {
                            productDescription = singleProductDetails.getString("desc");
                        }
                        if (singleProductDetails.getString("fdesc").equalsIgnoreCase("NULL")) {
                            productOtherDetails = "Nothing free available on this product. Stay tuned for great offers";
                        } else {
                            productOtherDetails = singleProductDetails.getString("fdesc");
                        }

                        // Rebuilt from scratch on each fetch: one title row first, then one body
                        // row per voucher in reply order.
                        productVoucherModelList.clear();
                        productVoucherModelList.add(new ProductVoucherModel(ProductVoucherModel.VOUCHER_TITLE, "Great Voucher For You"));
                        for (int x = 0; x < productVoucher.length(); x++) {
                            JSONObject voucherDetails = productVoucher.getJSONObject(x);
                            productVoucherModelList.add(new ProductVoucherModel(ProductVoucherModel.VOUCHER_BODY, voucherDetails.getString("vid"), voucherDetails.getString("damt"),
                                    voucherDetails.getString("sp"), voucherDetails.getString("mv"), voucherDetails.getString("valid"), "1"));
                        }
                    }

                    averageProductRating.setText(String.valueOf(rating));
                    totalRating.setText(totalRatings + " Ratings");

                    // split the total ratings randomly across the five star levels
                    Integer[] progressValues = new Integer[5];
                    // Each slot draws from what is left and subtracts its draw. The fifth slot is
                    // then overwritten by the remainder, so the counts add up to totalRatings
                    // minus the fifth draw. For 100 with draws 37, 20, 10, 5 and 7, the remainder
                    // is 21 and the slots are 37, 20, 10, 5, 21.
                    int randomSum = totalRatings;
                    Random ratingRandom = new Random();
                    for (int i = 0; i < progressValues.length; i++) {
                        progressValues[i] = ratingRandom.nextInt(randomSum);
                        randomSum = randomSum - progressValues[i];
                    }
                    progressValues[progressValues.length - 1] = randomSum;
                    // Sorted largest first, so child 0 of each container receives the biggest
                    // count.
                    Arrays.sort(progressValues, Collections.reverseOrder());
                    for (int i = 0; i < 5; i++) {
                        // Expects at least five children in each container, in order, cast to
                        // TextView and ProgressBar. Each bar's maximum is totalRatings, so a count
                        // of 37 out of 100 fills 37% of its bar.
                        TextView progressvalue = (TextView) ratingsNumberContainer.getChildAt(i);
                        progressvalue.setText(String.valueOf(progressValues[i]));
                        ProgressBar progressBar = (ProgressBar) ratingProgressBarContainer.getChildAt(i);
                        progressBar.setMax(totalRatings);
                        progressBar.setProgress(progressValues[i]);
                    }
                    totalProductRatingFigure.setText(String.valueOf(totalRatings));
                    // The tab count is read from the layout. productOtherDetails is not set in the
                    // branch without vouchers.
                    productDetailsViewPager.setAdapter(new ProductDetailsAdapter(getSupportFragmentManager(), productDetailsTabLayout.getTabCount(), productVoucherModelList, productDescription, productOtherDetails));

                    // The heart state follows MainActivity.newWishList on every fetch, so a change
                    // made on another screen shows up after a reload.
                    if (MainActivity.newWishList.contains(productId)) {
                        ALREADY_ADDED_TO_WISHLIST = true;
                        addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                    } else {
                        ALREADY_ADDED_TO_WISHLIST = false;
                        addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#9F9F9F")));
                    }

                    // Shows either add-to-cart or go-to-cart, based on whether
                    // MainActivity.cartList holds this product id.
                    if (MainActivity.cartList.contains(productId)) {
                        ALREADY_ADDED_TO_CART = true;
                        addToCart.setVisibility(View.GONE);
                        goToCart.setVisibility(View.VISIBLE);
                    } else {
                        ALREADY_ADDED_TO_CART = false;
                        addToCart.setVisibility(View.VISIBLE);
                        goToCart.setVisibility(View.GONE);
                    }
                    if (singleProductDetails.getString("in_stock").equals("Y")) {
                        buyNowBtn.setVisibility(View.VISIBLE);
                        // The button is disabled before the request so repeated taps cannot queue
                        // duplicates. The failure paths of addItemsToCart enable it again.
                        addToCart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (userId.equals("0")) {
                                    signInDialog.show();
                                } else {
                                    if (!ALREADY_ADDED_TO_CART) {
                                        addToCart.setEnabled(false);
                                        addItemsToCart();
                                    }
                                }
                            }
                        });
                    } else {
                        buyNowBtn.setVisibility(View.GONE);
                        // In this branch no click listener is attached; only the first child of
                        // the add-to-cart layout is relabelled and its icons removed.
                        TextView outOfStockText = (TextView) addToCart.getChildAt(0);
                        outOfStockText.setText("Out Of Stock");
                        outOfStockText.setCompoundDrawables(null, null, null, null);
                        outOfStockText.setTextColor(Color.parseColor("#ffffff"));
                        addToCart.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    }
                    // Rebuilds the options menu so onCreateOptionsMenu redraws the cart badge from
                    // MainActivity.cartList.
                    invalidateOptionsMenu();

                    ratingUpdate = MainActivity.myRatedProductsId.contains(productId) ? "T" : "F";
                    // Relies on MainActivity.myRatings being in the same order as
                    // myRatedProductsId. A stored rating of 4 gives initialRating 3, and setRating
                    // then lights the first four stars. String.valueOf lets the value be parsed
                    // whatever its stored type.
                    if (MainActivity.myRatedProductsId.contains(productId)) {
                        int index = MainActivity.myRatedProductsId.indexOf(productId);
                        initialRating = Integer.parseInt(String.valueOf(MainActivity.myRatings.get(index))) - 1;
                        setRating(initialRating, ProductDetailsActivity.this);
                    }

                    // With no comments the section is hidden; otherwise the list is rebuilt and
                    // shown through a new adapter.
                    if (ratings.length() == 0) {
                        commentLayout.setVisibility(View.GONE);
                    } else {
                        productRatingModelList.clear();
                        commentLayout.setVisibility(View.VISIBLE);
                        for (int x = 0; x < ratings.length(); x++) {
                            JSONObject commentDetails = ratings.getJSONObject(x);
                            productRatingModelList.add(new ProductRatingModel(
                                    commentDetails.getString("rating_id"), commentDetails.getString("rating"),
                                    commentDetails.getString("comment"), commentDetails.getString("name")
                            ));
                        }
                        ProductRatingAdapter ratingAdapter = new ProductRatingAdapter(productRatingModelList);
                        commentRecyclerView.setAdapter(ratingAdapter);
                        ratingAdapter.notifyDataSetChanged();
                    }

                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    Toast.makeText(ProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested first to get the timeout message instead of the connection message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ProductDetailsActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductDetailsActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(ProductDetailsActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these pairs as form fields in the POST body.
                Map<String, String> map = new HashMap<>();
                map.put("pid", productId);
                map.put("sid", shopId);
                return map;
            }
        };
        // retry rethrows the error, so there is no second attempt: the first failure, including a
        // timeout after 50 seconds, goes straight to the error listener.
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
        RequestQueue requestQueue = BackendRequest.queue(ProductDetailsActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the product with quantity 1 and every offer/coupon flag set to "0". A reply val of "1"
     * counts as added, "2" as already present, and any other value re-enables the button for
     * another try.
     */
    private void addItemsToCart() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "add_to_cart_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray cartArray = jsonObject.getJSONArray("cart");
                    JSONObject cartObject = cartArray.getJSONObject(0);

                    if (cartObject.getString("val").equalsIgnoreCase("1")) {
                        ALREADY_ADDED_TO_CART = true;
                        addToCart.setVisibility(View.GONE);
                        goToCart.setVisibility(View.VISIBLE);
                        // Both the id and its CART_ITEM (carrying the server's cart id) go to the
                        // front of their lists, keeping MainActivity.cartList and
                        // cartItemModelList aligned index by index for removeFromCart.
                        MainActivity.cartList.add(0, productId);
                        MainActivity.cartItemModelList.add(0, new CartItemModel(CartItemModel.CART_ITEM, cartObject.getString("id"), productId, productImage[0], productTitleString,
                                1, productOfferPrice, productActualPrice, 1, 1, 1, "Y", 5));
                        Toast.makeText(ProductDetailsActivity.this, "Added to cart", Toast.LENGTH_LONG).show();
                        invalidateOptionsMenu();
                        // When this is the first cart entry, a TOTAL_AMOUNT row is appended after
                        // it, so the totals row stays last.
                        if (MainActivity.cartList.size() == 1) {
                            MainActivity.cartItemModelList.add(new CartItemModel(CartItemModel.TOTAL_AMOUNT));
                        }
                        if (MainActivity.cartList.size() == 0) {
                            MainActivity.cartItemModelList.clear();
                        }
                        invalidateOptionsMenu();
                    } else if (cartObject.getString("val").equalsIgnoreCase("2")) {
                        // The server already has the item, so the local lists are left as they are
                        // and only the buttons switch to go-to-cart.
                        ALREADY_ADDED_TO_CART = true;
                        addToCart.setVisibility(View.GONE);
                        goToCart.setVisibility(View.VISIBLE);
                        Toast.makeText(ProductDetailsActivity.this, "Item already added to cart", Toast.LENGTH_LONG).show();
                    } else {
                        ALREADY_ADDED_TO_CART = false;
                        addToCart.setEnabled(true);
                        addToCart.setVisibility(View.VISIBLE);
                        goToCart.setVisibility(View.GONE);
                        Toast.makeText(ProductDetailsActivity.this, "Please Try Again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply only re-enables the button; ALREADY_ADDED_TO_CART and the
                    // buttons' visibility stay as they were.
                    addToCart.setEnabled(true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                addToCart.setEnabled(true);
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ProductDetailsActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductDetailsActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(ProductDetailsActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("oid", productId);
                map.put("uid", userId);
                map.put("pname", productTitleString);
                map.put("pimage", productImage[0]);
                map.put("aprice", productActualPrice);
                map.put("oprice", productOfferPrice);
                map.put("qty", "1");
                map.put("offer_applied", "0");
                map.put("coupon_applied", "0");
                map.put("free_coupon", "0");
                return map;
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
        RequestQueue requestQueue = BackendRequest.queue(ProductDetailsActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the comment, the star value (0 when only text was given) and the T/F update flag. On
     * val "1" the box is cleared and fetchProductDetails reloads the page. Any other val restores
     * the stars to initialRating; when that is -1, setRating does nothing and the stars stay as
     * tapped.
     */
    private void addCommentAndRating(String comments, int rating, String ratingUpdate) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "add_comment_rating.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray rateArray = jsonObject.getJSONArray("rating");
                    JSONObject rateObject = rateArray.getJSONObject(0);

                    if (rateObject.getString("val").equalsIgnoreCase("1")) {
                        Toast.makeText(ProductDetailsActivity.this, "Comment Added Successfully", Toast.LENGTH_SHORT).show();
                        commentBox.setText("");
                        commentBox.clearFocus();
                        fetchProductDetails();
                    } else {
                        Toast.makeText(ProductDetailsActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
                        setRating(initialRating, ProductDetailsActivity.this);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the stars and comment box are left as they
                    // are.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast; the tapped stars stay lit and the comment
                // text is kept.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ProductDetailsActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductDetailsActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(ProductDetailsActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("update", ratingUpdate);
                map.put("cid", userId);
                map.put("oid", productId);
                map.put("comment", comments);
                map.put("rating", String.valueOf(rating));
                return map;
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
        RequestQueue requestQueue = BackendRequest.queue(ProductDetailsActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the product's title, offer price, first image, rating figures, cut price and discount
     * along with the shop and user ids. A reply val of "1" counts as added, "2" as already
     * present, and any other value as failure.
     */
    private void addToWishlist() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "add_to_shopping_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray wishArray = jsonObject.getJSONArray("wish");
                    JSONObject wishObject = wishArray.getJSONObject(0);
                    Log.e("WISHLIST", "onResponse: " + wishObject.getString("val"));
                    if (wishObject.getString("val").equalsIgnoreCase("1")) {
                        ALREADY_ADDED_TO_WISHLIST = true;
                        running_query = false;
                        addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                        // Appends to both MainActivity.newWishList and wishlistProducts, keeping
                        // them aligned index by index for removeFromWishlist.
                        MainActivity.newWishList.add(productId);
                        MainActivity.wishlistProducts.add(new WishlistModel(productId, productImage[0], productTitleString, 1L, totalRatings, rating,
                                productOfferPrice, productActualPrice, String.valueOf(productDiscountFigure), "Y", shopId));
                        Toast.makeText(ProductDetailsActivity.this, "Item added to wishlist", Toast.LENGTH_LONG).show();
                    } else if (wishObject.getString("val").equalsIgnoreCase("2")) {
                        // Only the request flag is cleared; neither the button tint nor
                        // ALREADY_ADDED_TO_WISHLIST changes.
                        running_query = false;
                        Toast.makeText(ProductDetailsActivity.this, "Item already added to wishlist", Toast.LENGTH_LONG).show();
                    } else {
                        running_query = false;
                        addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#9f9f9f")));
                        Toast.makeText(ProductDetailsActivity.this, "Please Try Again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    running_query = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                running_query = false;
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(ProductDetailsActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(ProductDetailsActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(ProductDetailsActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("sid", shopId);
                map.put("cid", userId);
                map.put("iname", productTitleString);
                map.put("iqty", "1");
                map.put("iamt", productOfferPrice);
                map.put("imageUrl", productImage[0]);
                map.put("oid", productId);
                map.put("tratings", String.valueOf(totalRatings));
                map.put("ratings", String.valueOf(rating));
                map.put("cut_price", productActualPrice);
                map.put("discount", String.valueOf(productDiscountFigure));
                return map;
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
        RequestQueue requestQueue = BackendRequest.queue(ProductDetailsActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes the wishlist entry with the given id. A false updateWishlistButton leaves the static
     * button untouched. The id must be present in MainActivity.newWishList, whose index is also
     * used to remove from wishlistProducts, so the two lists must stay in the same order.
     */
    public static void removeFromWishlist(final String id, final Context context, final boolean updateWishlistButton) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "delete_wishlist.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dwish = jsonObject.getJSONArray("dwish");
                    JSONObject deleteobject = dwish.getJSONObject(0);
                    if (deleteobject.getString("val").equalsIgnoreCase("1")) {
                        ALREADY_ADDED_TO_WISHLIST = false;
                        running_query = false;
                        if (updateWishlistButton) {
                            addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#9f9f9f")));
                        }
                        int index = MainActivity.newWishList.indexOf(id);
                        MainActivity.newWishList.remove(index);
                        // wishlistProducts and the adapter are touched only when wishlistProducts
                        // holds entries, and MyWishlistFragment.wishlistAdapter must exist at that
                        // point.
                        if (MainActivity.wishlistProducts.size() != 0) {
                            MainActivity.wishlistProducts.remove(index);
                            MyWishlistFragment.wishlistAdapter.notifyDataSetChanged();
                        }
                        // When the last id goes, the model list is emptied as well.
                        if (MainActivity.newWishList.size() == 0) {
                            MainActivity.wishlistProducts.clear();
                        }
                        Toast.makeText(context, "Item removed from wishlist", Toast.LENGTH_LONG).show();
                    } else {
                        running_query = false;
                        if (updateWishlistButton) {
                            addToWishlistBtn.setSupportImageTintList(ColorStateList.valueOf(Color.parseColor("#ff0000")));
                        }
                        Toast.makeText(context, "Please Try Again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    running_query = false;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                running_query = false;
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                return map;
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
        RequestQueue requestQueue = BackendRequest.queue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes a cart entry for the given user. The index of id in MainActivity.cartList is used on
     * cartItemModelList too; because addItemsToCart inserts both at the front, that index points
     * at the matching row. The id must be present in cartList.
     */
    public static void removeFromCart(final String id, final Context context, final TextView cartTotalTextView, final String userId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://backend.example/api/" + "delete_cart_item.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dcart = jsonObject.getJSONArray("dcart");
                    JSONObject deleteobject = dcart.getJSONObject(0);
                    if (deleteobject.getString("val").equalsIgnoreCase("1")) {
                        // Cleared whichever product id was removed.
                        ALREADY_ADDED_TO_CART = false;
                        int index = MainActivity.cartList.indexOf(id);
                        MainActivity.cartList.remove(index);
                        if (MainActivity.cartItemModelList.size() != 0) {
                            MainActivity.cartItemModelList.remove(index);
                            MyCartFragment.cartItemAdapter.notifyDataSetChanged();
                        }
                        if (MainActivity.cartList.size() == 0) {
                            // When the last item goes, the grandparent of cartTotalTextView, which
                            // must be a LinearLayout, is hidden. Clearing the model list also
                            // drops the TOTAL_AMOUNT row.
                            LinearLayout parent = (LinearLayout) cartTotalTextView.getParent().getParent();
                            parent.setVisibility(View.GONE);
                            MainActivity.cartItemModelList.clear();
                        }
                        Toast.makeText(context, "Item removed from cart", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "Please Try Again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("uid", userId);
                return map;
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
        RequestQueue requestQueue = BackendRequest.queue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * starPosition is zero-based, and any value below 0 leaves the stars unchanged. Each star is
     * first tinted as unselected, then re-tinted as selected if it sits at or before starPosition:
     * position 2 selects the first three stars. Lollipop and later tint the ImageView directly;
     * older releases use ImageViewCompat with the rating_selected and rating_unselected color
     * resources. Needs rateNowContainer to have been bound by onCreate.
     */
    public static void setRating(int starPosition, Context context) {
        if (starPosition > -1) {
            for (int x = 0; x < rateNowContainer.getChildCount(); x++) {
                ImageView starbtn = (ImageView) rateNowContainer.getChildAt(x);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    starbtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#bebebe")));
                    if (x <= starPosition) {
                        starbtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffbb00")));
                    }
                } else {
                    ImageViewCompat.setImageTintList(starbtn, AppCompatResources.getColorStateList(context, R.color.rating_unselected));
                    if (x <= starPosition) {
                        ImageViewCompat.setImageTintList(starbtn, AppCompatResources.getColorStateList(context, R.color.rating_selected));
                    }
                }
            }
        }
    }

    /**
     * Runs when the menu is first built and after every invalidateOptionsMenu, so the badge
     * follows MainActivity.cartList. With items in the cart, the icon is replaced by the badge
     * layout, whose own listener opens the cart. With an empty cart, the action view is removed
     * and taps reach onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_and_cart_icon, menu);
        cartItem = menu.findItem(R.id.cart_icon);
        if (MainActivity.cartList.size() > 0) {
            cartItem.setActionView(R.layout.badge_layout);
            TextView badgeCount = cartItem.getActionView().findViewById(R.id.badge_count);
            ImageView badgeIcon = cartItem.getActionView().findViewById(R.id.badge_icon);
            badgeIcon.setImageResource(R.drawable.ic_shopping_cart_white_24dp);
            // Counts below 99 are shown as they are, and 99 or more show "99"; for example 120
            // shows 99.
            if (MainActivity.cartList.size() < 99) {
                badgeCount.setText(String.valueOf(MainActivity.cartList.size()));
            } else {
                badgeCount.setText("99");
            }
            cartItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the title, asks MainActivity to show a new MyCartFragment, then closes
                    // this screen.
                    toolbar.setTitle("My Cart");
                    MainActivity.gotoCart(new MyCartFragment());
                    ProductDetailsActivity.this.finish();
                }
            });
        } else {
            cartItem.setActionView(null);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.cart_icon) {
            if (userId.equals("0")) {
                signInDialog.show();
            } else {
                Intent myIntent = new Intent(ProductDetailsActivity.this, MainActivity.class);
                MainActivity.showCart = true;
                startActivity(myIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //------------- About Coupons---------------

    public static int productPriceValue;
    /**
     * Static coupon-dialog views, rebound on every opening of the dialog; they are null before the
     * first opening.
     */
    public static TextView couponTitle;
    public static TextView discountedPrice;

    public static TextView couponExpiryDate;
    public static TextView couponBody;
    /**
     * Together with couponsRecyclerView, these are the two views that showOrHideRecyclerView
     * switches between.
     */
    private static LinearLayout selectedCoupon;
    private static RecyclerView couponsRecyclerView;
    private Dialog couponReedemDialog;
    private Button couponReedemBtn;

    /**
     * Both ends are inclusive: nextInt(max - min + 1) gives 0 to max - min, which is then shifted
     * by min, so (40, 50) yields one of 11 values from 40 to 50. If max is below min, the bound is
     * not positive and nextInt throws IllegalArgumentException.
     */
    public static int generateRandomIntIntRange(int min, int max) {
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Title-cases the first character and each character that follows a Unicode space separator,
     * leaving every other character unchanged: "fresh  MILK tea" becomes "Fresh  MILK Tea". Tabs
     * and line breaks are not space separators for Character.isSpaceChar, so a word after a tab
     * keeps its case. An empty input returns an empty string.
     */
    public static String toTitleCase(String inputString) {
        StringBuilder sb = new StringBuilder(inputString.length());
        boolean lastWasWhiteSpace = true;
        for (char c : inputString.toCharArray()) {
            if (Character.isSpaceChar(c)) {
                lastWasWhiteSpace = true;
            } else {
                if (lastWasWhiteSpace) {
                    c = Character.toTitleCase(c);
                    lastWasWhiteSpace = false;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

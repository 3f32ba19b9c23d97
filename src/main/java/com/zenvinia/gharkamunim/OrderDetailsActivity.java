/*
 * Shows one order picked from MainActivity.myOrderItemModelList. onCreate reads the entry at the
 * "position" extra, fills the product, address and price views, then posts to the order-details
 * endpoint. That reply adds tappable rows for the order's other items and passes the server status
 * to orderTracking, which tints the four stage rows and animates the bars between them. Tapping a
 * star repaints the stars through setRating and sends the score through addCommentAndRating. On
 * success that method writes the score back into the shared MainActivity lists
 * myOrderItemModelList, myRatedProductsId and myRatings. Both requests send the userId read from
 * the loginDetails preferences.
 */
package com.zenvinia.gharkamunim;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsActivity extends AppCompatActivity {

    private TextView orderIdTv;
    private ImageView itemImageIv;
    private TextView itemNameTv;

    /**
     * Icons of the four tracker rows (ordered, packed, shipped, delivered). orderTracking tints
     * each one with a done colour or a pending colour depending on how far the order has got.
     */
    private ImageView order_indicator,packed_indicator,shipped_indicator,delivered_indicator;
    private TextView ordered_title,packed_title,shipped_title,delivered_title;
    private TextView ordered_date,packed_date,shipped_date,delivered_date;
    private TextView ordered_body,packed_body,shipped_body,delivered_body;
    /**
     * Bars in the gaps between consecutive tracker rows. orderTracking only ever animates them up
     * to 100; it never lowers them.
     */
    private ProgressBar order_packed_progress,packed_shipping_progress,shipping_delivered_progress;
    /**
     * Its children are the star buttons. setRating casts every child to ImageView, so the
     * container must hold only ImageViews. A child at index i stands for a score of i + 1.
     */
    private LinearLayout rateNowContainer;

    /**
     * "T" when this product already appears in MainActivity.myRatedProductsId and "F" otherwise.
     * It is sent as the "update" parameter and stays null until the first star tap.
     */
    private String updateRating=null;

    private TextView fullNameTv,fullAddressTv,pincodeTv;
    private TextView totalQtyTv,totalAmtTv,deliveryAmtTv,totalBillAmtTv,savedAmtTv;

    private TextView productPriceTv,qtyTv,sellerNameTv;

    private String orderId;
    private String cartId;
    private String itemName;
    private String deliveryStatus;

    private String fullName,fullAddress,pinCode,totalQty,totalAmt,deliveryAmt,totalBillAmt,savedAmt;

    private String productId;
    /**
     * The score stored on the model entry, painted onto the stars when the screen opens.
     */
    private int rating;
    /**
     * The 1-based score of the star last tapped. It is passed to the request and drives the choice
     * of comment word.
     */
    private int starRating=0;
    /**
     * The score the stars fall back to when the server rejects a rating: the stored score, and
     * then each score the server accepts.
     */
    private int initialRating=0;
    /**
     * Set in onCreate from preferences. It is read by both request bodies: "user_id" for order
     * details and "cid" for ratings.
     */
    private String userId;
    /**
     * The word matching starRating, sent alongside the score. It keeps its previous value if
     * starRating falls outside 1 to 5.
     */
    private String comment=null;

    /**
     * Receives one inflated row per similar item from the order-details reply.
     */
    private LinearLayout parentLinearLayout;
    /**
     * Must be assigned before fetchOrderDetails runs, because the response handler inflates rows
     * with it.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_order_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Falls back to "0" when no user_id has been stored, and that value is sent as is in both
        // requests.
        userId=getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id","0");

        ImageView happy_shopping_iv=findViewById(R.id.happy_shopping_iv);

        // Hidden on this screen before anything else is shown.
        happy_shopping_iv.setVisibility(View.GONE);



        // The launching intent must carry a valid index into MainActivity.myOrderItemModelList.
        // The -1 default is not an index, so get(pos) would fail without the extra.
        int pos=getIntent().getIntExtra("position",-1);

        // Every field below comes from the same entry of the shared static list. That list must
        // still hold this position whenever the screen is created, including when Android
        // recreates it.
        orderId=MainActivity.myOrderItemModelList.get(pos).getOrderId();
        cartId=MainActivity.myOrderItemModelList.get(pos).getCartId();
        itemName=MainActivity.myOrderItemModelList.get(pos).getProductTitle();
        String productImage=MainActivity.myOrderItemModelList.get(pos).getProductImage();
        // The image field holds comma-separated URLs and only the first is shown. A string without
        // commas splits into a one-element array, so imageArray[0] exists for any non-null value.
        String[] imageArray=productImage.split(",");
        rating=MainActivity.myOrderItemModelList.get(pos).getRating();
        initialRating=rating;
        deliveryStatus=MainActivity.myOrderItemModelList.get(pos).getDeliveryStatus();

        fullName=MainActivity.myOrderItemModelList.get(pos).getFullName();
        fullAddress=MainActivity.myOrderItemModelList.get(pos).getFullAddress();
        pinCode=MainActivity.myOrderItemModelList.get(pos).getPinCode();
        totalQty=MainActivity.myOrderItemModelList.get(pos).getTotalQty();
        totalAmt=MainActivity.myOrderItemModelList.get(pos).getTotalAmt();
        totalBillAmt=MainActivity.myOrderItemModelList.get(pos).getTotalBillAmount();
        deliveryAmt=MainActivity.myOrderItemModelList.get(pos).getDelivery();
        savedAmt=MainActivity.myOrderItemModelList.get(pos).getTotalSavedAmt();

        productId=MainActivity.myOrderItemModelList.get(pos).getProductId();

        orderIdTv=findViewById(R.id.order_id_tv);
        itemImageIv=findViewById(R.id.product_image);
        itemNameTv=findViewById(R.id.product_title);

        rateNowContainer=findViewById(R.id.rate_now_container);

        fullNameTv=findViewById(R.id.full_name);
        fullAddressTv=findViewById(R.id.address);
        pincodeTv=findViewById(R.id.address_pincode);

        totalQtyTv=findViewById(R.id.total_items);
        totalAmtTv=findViewById(R.id.total_items_price);
        totalBillAmtTv=findViewById(R.id.total_price);
        deliveryAmtTv=findViewById(R.id.delivery_price);
        savedAmtTv=findViewById(R.id.saved_amount);

        sellerNameTv=findViewById(R.id.seller_name_tv);
        productPriceTv=findViewById(R.id.product_price_per_piece);
        qtyTv=findViewById(R.id.product_qty);

        order_indicator=findViewById(R.id.order_indicator);
        packed_indicator=findViewById(R.id.packed_indicator);
        shipped_indicator=findViewById(R.id.shipped_indicator);
        delivered_indicator=findViewById(R.id.delivered_indicator);

        ordered_title=findViewById(R.id.ordered_title);
        packed_title=findViewById(R.id.packed_title);
        shipped_title=findViewById(R.id.shipped_title);
        delivered_title=findViewById(R.id.delivered_title);

        ordered_date=findViewById(R.id.ordered_date);
        packed_date=findViewById(R.id.packed_date);
        shipped_date=findViewById(R.id.shipped_date);
        delivered_date=findViewById(R.id.delivered_date);

        ordered_body=findViewById(R.id.ordered_body);
        packed_body=findViewById(R.id.packed_body);
        shipped_body=findViewById(R.id.shipped_body);
        delivered_body=findViewById(R.id.delivered_body);

        order_packed_progress=findViewById(R.id.order_packed_progress);
        packed_shipping_progress=findViewById(R.id.packed_shipping_progress);
        shipping_delivered_progress=findViewById(R.id.shipping_delivered_progress);

        // Paints the stored score before any tap. A stored rating of 0 leaves every star dimmed,
        // and 3 highlights the first three.
        setRating(rating,this);

        // Gives each star its own click listener. The loop index decides which score that star
        // submits.
        for (int i=0;i<rateNowContainer.getChildCount();i++)
        {
            // Copied into a final local so each anonymous listener keeps its own index. Tapping
            // the child at i = 2 rates the product 3.
            final int starPosition=i;
            rateNowContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Repaints at once, before the server answers. A rejected reply later resets
                    // the stars to initialRating.
                    setRating(starPosition+1,OrderDetailsActivity.this);

                    // Membership in the shared rated-products list decides between updating an
                    // existing rating ("T") and adding a new one ("F"). The score is the same
                    // either way.
                    if(MainActivity.myRatedProductsId.contains(productId))
                    {
                        updateRating="T";
                        starRating=starPosition+1;
                    }
                    else {
                        updateRating="F";
                        starRating=starPosition+1;
                    }

                    // Maps the 1-based score to a fixed word. For example, the fourth star gives
                    // starRating 4 and comment "Good".
                    switch (starRating)
                    {
                        case 1:
                            comment="Bad";
                            break;

                        case 2:
                            comment="Poor";
                            break;

                        case 3:
                            comment="Ok";
                            break;

                        case 4:
                            comment="Good";
                            break;

                        case 5:
                            comment="Excellent";
                            break;

                    }

                    // pos is the onCreate local, captured because it is never reassigned. The
                    // success handler uses it to update the same model entry this screen was built
                    // from.
                    addCommentAndRating(comment,starRating,updateRating,OrderDetailsActivity.this,productId,pos);

                }
            });

        }

        // The fixed text is prepended for display only. The requests send the bare orderId.
        orderIdTv.setText("Order ID - OD115972187138745000"+orderId);

        // Title, name and address are shown through toCamelCase, so "NEW DELHI road" appears as
        // "New Delhi Road".
        itemNameTv.setText(toCamelCase(itemName));
        // Loads the first URL, showing the placeholder mipmap until it arrives or if it fails.
        Glide.with(this).load(imageArray[0])
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.logo_placeholder))
                .into(itemImageIv);

        fullNameTv.setText(toCamelCase(fullName));
        fullAddressTv.setText(toCamelCase(fullAddress));
        pincodeTv.setText("Pincode - "+pinCode);

        // Quantity and amounts are shown as the strings stored on the model, with no parsing or
        // rounding.
        totalQtyTv.setText("Price("+totalQty+" items)");
        totalAmtTv.setText("₹ "+totalAmt+"/-");
        totalBillAmtTv.setText("₹ "+totalBillAmt+"/-");
        // The delivery amount is either the literal "FREE" or a number, and only numbers get the
        // currency wrapping: "40" shows as "₹ 40/-", "FREE" as "FREE". The comparison is
        // case-sensitive and would throw if deliveryAmt were null.
        if(!(deliveryAmt.equals("FREE")))
            deliveryAmtTv.setText("₹ "+deliveryAmt+"/-");
        else
            deliveryAmtTv.setText(deliveryAmt);
        savedAmtTv.setText("You saved ₹ "+savedAmt+"/- on this order");

        parentLinearLayout=findViewById(R.id.parent_layout);
        // Obtained here, before the fetch, because the asynchronous reply inflates rows with it.
        inflater=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Called last so every view and the inflater used by the response handler already exist.
        fetchOrderDetails("1",orderId,cartId);

    }

    /**
     * Posts user_id, order_id and cart_id, then fills the rest of the screen from the JSON reply.
     * The reply must hold a "similar" array of sibling items and a "product_detail" array whose
     * first element describes this item. Volley delivers the listener on the main thread, so views
     * are updated directly. Any missing key throws JSONException, which is printed and ends the
     * handler, leaving whatever was already drawn.
     */
    private void fetchOrderDetails(final String method, final String orderId, final String cartId)
    {

        StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://shop.example/api/fetch_my_order_details.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Both arrays are read before any view changes. If either key is missing, the
                    // screen keeps only what onCreate filled.
                    JSONArray similarJsonArray=jsonObject.getJSONArray("similar");
                    JSONArray productDetailJsonArray=jsonObject.getJSONArray("product_detail");

                    for(int i=0;i<similarJsonArray.length();i++)
                    {

                        // Each element must supply "name", "image", "status" and an integer "id";
                        // a missing one stops the loop at that element.
                        JSONObject jsonObject_every=similarJsonArray.getJSONObject(i);

                        View view_layout=inflater.inflate(R.layout.same_order_product_layout,null);

                        TextView productTitleTv=view_layout.findViewById(R.id.product_title);
                        TextView orderStatusTv=view_layout.findViewById(R.id.order_delivered_status);
                        ImageView productImageIv=view_layout.findViewById(R.id.product_image);

                        productTitleTv.setText(jsonObject_every.getString("name"));

                        // Same comma-separated image convention as in onCreate; only the first URL
                        // is loaded.
                        String[] imageArray=jsonObject_every.getString("image").split(",");
                        Glide.with(OrderDetailsActivity.this)
                                .load(imageArray[0])
                                .apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder))
                                .into(productImageIv);

                        orderStatusTv.setText(jsonObject_every.getString("status"));

                        // Stores the server id on the row itself. The click listener reads it back
                        // from the view instead of keeping the JSON element.
                        view_layout.setId(jsonObject_every.getInt("id"));

                        // Inserting at index i puts the rows at the top in reply order, ahead of
                        // whatever the layout already held. The first similar item lands at 0, the
                        // second at 1, and so on.
                        parentLinearLayout.addView(view_layout,i);

                        view_layout.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {

                                // The int id is boxed to Integer, so indexOf matches only equal
                                // Integer elements of myOrderCartIdList. An id not found gives -1,
                                // and that value is passed on as the position.
                                int pos=MainActivity.myOrderCartIdList.indexOf(view_layout.getId());

                                Intent orderDetailsIntent=new Intent(OrderDetailsActivity.this,OrderDetailsActivity.class);
                                orderDetailsIntent.putExtra("position",pos);
                                // Opens the same screen for the tapped item.
                                startActivity(orderDetailsIntent);
                                // Finishing this screen means Back returns to the screen that
                                // opened it, not to the item just left.
                                finish();

                            }
                        });
                    }

                    // Only the first element is read; any further elements are ignored.
                    JSONObject jsonObject1=productDetailJsonArray.getJSONObject(0);

                    sellerNameTv.setText("Seller - "+toCamelCase(jsonObject1.getString("seller_name")));

                    // A "dprice" of "0" means the plain "price" is shown. For example, price "500"
                    // with dprice "0" shows "₹ 500/-", while dprice "450" shows "₹ 450/-" whatever
                    // the price.
                    if(jsonObject1.getString("dprice").equals("0"))
                        productPriceTv.setText("₹ "+jsonObject1.getString("price")+"/-");
                    else
                        productPriceTv.setText("₹ "+jsonObject1.getString("dprice")+"/-");

                    qtyTv.setText("Qty: "+jsonObject1.getString("qty"));


                    // This local hides the field of the same name. The tracker follows the
                    // server's "order_status", not the value stored on the model.
                    String deliveryStatus=jsonObject1.getString("order_status");

                    // Maps each status text to a stage index for orderTracking. Any other text,
                    // including a different capitalisation, leaves the tracker as the layout
                    // defines it.
                    switch (deliveryStatus)
                    {
                        case "Ordered":
                            orderTracking(0,jsonObject1);
                            break;

                        case "Packed":
                            orderTracking(1,jsonObject1);
                            break;

                        case "Shipped":
                            orderTracking(2,jsonObject1);
                            break;

                        case "Out For Delivery":
                            orderTracking(3,jsonObject1);
                            break;

                        case "Delivered":
                            orderTracking(4,jsonObject1);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error){

                // NoConnectionError is a subclass of NetworkError in Volley. It must be tested
                // first to get the timeout message rather than the connection message.
                if(error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(OrderDetailsActivity.this,"Connection Timeout. Please Try After Sometime",Toast.LENGTH_LONG).show();
                else if(error instanceof NetworkError)
                    Toast.makeText(OrderDetailsActivity.this,"Check Your Connection And Try Again",Toast.LENGTH_LONG).show();
                else if(error instanceof ServerError)
                    Toast.makeText(OrderDetailsActivity.this,"Server Is Down. Please Try After Sometime",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(OrderDetailsActivity.this,"An error occurred. Please try again later.",Toast.LENGTH_LONG).show();

            }
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body. It sends the method's arguments
                // plus the userId field.
                Map<String,String> params=new HashMap<>();
                params.put("user_id",userId);
                params.put("order_id",orderId);
                params.put("cart_id",cartId);

                return params;
            }

        };

        // In milliseconds: Volley uses getCurrentTimeout as the socket timeout, so an attempt may
        // wait up to 50 seconds.
        int socketTimeout = 50000;
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public int getCurrentRetryCount() {
                return socketTimeout;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);

        // The app's one queue takes the request.
        RequestQueue requestQueue= BackendRequest.queue(this);
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shows the menu items defined in search_icon. Returning true makes the menu visible.
        getMenuInflater().inflate(R.menu.search_icon,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId())
        {
            // The toolbar's up arrow closes this screen instead of navigating to a declared
            // parent.
            case android.R.id.home:
                finish();
                // Returning true marks the event as handled, so the superclass does not process it
                // again.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Highlights the first score stars and dims the rest. With five children and
     * score 3, indices 0 to 2 get the selected colour and 3 and 4 the unselected one. A
     * value of 0 or below dims all of them, and a value above the child count highlights all.
     */
    private void setRating(int score, Context context)
    {

        for (int i=0;i<rateNowContainer.getChildCount();i++)
        {
            ImageView starBtn=(ImageView)rateNowContainer.getChildAt(i);
            // API 21 and above tint through ImageView directly with parsed colours. Older versions
            // use ImageViewCompat with the rating colour resources. Both paths apply the same
            // reset-then-highlight order.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            {
                // Every star is reset first, then re-tinted if it is within the score. Lowering a
                // rating from 4 to 2 therefore dims stars 3 and 4, which were highlighted before.
                starBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#bebebe")));

                if(i<score)
                    starBtn.setImageTintList(ColorStateList.valueOf(Color.parseColor("#ffbb00")));
            }
            else {

                ColorStateList colorStateList=AppCompatResources.getColorStateList(context,R.color.rating_unselected);
                ImageViewCompat.setImageTintList(starBtn,colorStateList);

                if(i<score)
                {
                    ColorStateList colorStateList_selected=AppCompatResources.getColorStateList(context,R.color.rating_selected);
                    ImageViewCompat.setImageTintList(starBtn,colorStateList_selected);
                }
            }

        }

    }

    // type: 0 ordered, 1 packed, 2 shipped, 3 out for delivery, 4 delivered
    private void orderTracking(int type,JSONObject jsonObject)
    {
        // Each case rewrites all four rows from the same JSON. Rows up to the stage index get the
        // done tint and later rows the pending tint. The number of bars animated follows the
        // stage: none for 0, one for 1, two for 2, and all three for 3 and 4. A missing date key
        // throws, is printed, and stops that case midway, so rows after the failing key keep their
        // earlier text.
        switch (type)
        {
            case 0:
                try{

                    ordered_title.setText("Ordered");
                    // "odate", "pdate", "sdate" and "ddate" are read in every stage, even for
                    // stages not yet reached. A pending row shows whatever date the server sends.
                    ordered_date.setText(jsonObject.getString("odate"));
                    ordered_body.setText("Your Ordered Has Been Placed");
                    // Same version split as setRating: a parsed colour on API 21 and above, the
                    // green_txt or grey_bg resource below it.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        order_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(order_indicator,colorStateList);
                    }

                    packed_title.setText("Packed");
                    packed_date.setText(jsonObject.getString("pdate"));
                    packed_body.setText("Your Ordered Will Be Packed Immediately");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        packed_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(packed_indicator,colorStateList);
                    }

                    shipped_title.setText("Shipped");
                    shipped_date.setText(jsonObject.getString("sdate"));
                    shipped_body.setText("Your Order Will Shipped By Above Mentioned Date");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        shipped_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(shipped_indicator,colorStateList);
                    }


                    delivered_title.setText("Delivered");
                    delivered_date.setText(jsonObject.getString("ddate"));
                    delivered_body.setText("Your Order Will Deliver By Above Mentioned Date");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        delivered_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(delivered_indicator,colorStateList);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case 1:
                try{
                    ordered_title.setText("Ordered");
                    ordered_date.setText(jsonObject.getString("odate"));
                    ordered_body.setText("Your Ordered Has Been Placed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        order_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(order_indicator,colorStateList);
                    }

                    packed_title.setText("Packed");
                    packed_date.setText(jsonObject.getString("pdate"));
                    packed_body.setText("Your Ordered Has Been Packed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        packed_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(packed_indicator,colorStateList);
                    }

                    ObjectAnimator orderProgressAnimator;
                    // ObjectAnimator drives setProgress from the bar's current progress up to 100
                    // over 1250 ms, slowing toward the end.
                    orderProgressAnimator=ObjectAnimator.ofInt(order_packed_progress,"progress",100);
                    orderProgressAnimator.setDuration(1250);
                    orderProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    orderProgressAnimator.start();

                    shipped_title.setText("Shipped");
                    shipped_date.setText(jsonObject.getString("sdate"));
                    shipped_body.setText("Your Order Will Shipped By Above Mentioned Date");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        shipped_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(shipped_indicator,colorStateList);
                    }


                    delivered_title.setText("Delivered");
                    delivered_date.setText(jsonObject.getString("ddate"));
                    delivered_body.setText("Your Order Will Deliver By Above Mentioned Date");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        delivered_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(delivered_indicator,colorStateList);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case 2:
                try{

                    ordered_title.setText("Ordered");
                    ordered_date.setText(jsonObject.getString("odate"));
                    ordered_body.setText("Your Ordered Has Been Placed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        order_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(order_indicator,colorStateList);
                    }

                    packed_title.setText("Packed");
                    packed_date.setText(jsonObject.getString("pdate"));
                    packed_body.setText("Your Ordered Has Been Packed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        packed_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(packed_indicator,colorStateList);
                    }

                    shipped_title.setText("Shipped");
                    shipped_date.setText(jsonObject.getString("sdate"));
                    shipped_body.setText("Your Order Has Been Shipped");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        shipped_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(shipped_indicator,colorStateList);
                    }


                    delivered_title.setText("Delivered");
                    delivered_date.setText(jsonObject.getString("ddate"));
                    delivered_body.setText("Your Order Will Deliver By Above Mentioned Date");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        delivered_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#cecece")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.grey_bg);
                        ImageViewCompat.setImageTintList(delivered_indicator,colorStateList);
                    }

                    // Shipped is the only done stage whose following gap stays empty, so only the
                    // first two bars fill.
                    ObjectAnimator orderProgressAnimator;
                    orderProgressAnimator=ObjectAnimator.ofInt(order_packed_progress,"progress",100);
                    orderProgressAnimator.setDuration(1250);
                    orderProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    orderProgressAnimator.start();

                    ObjectAnimator packedProgressAnimator;
                    packedProgressAnimator=ObjectAnimator.ofInt(packed_shipping_progress,"progress",100);
                    packedProgressAnimator.setDuration(1250);
                    packedProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    packedProgressAnimator.start();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case 3:
                try{

                    ordered_title.setText("Ordered");
                    ordered_date.setText(jsonObject.getString("odate"));
                    ordered_body.setText("Your Ordered Has Been Placed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        order_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(order_indicator,colorStateList);
                    }

                    packed_title.setText("Packed");
                    packed_date.setText(jsonObject.getString("pdate"));
                    packed_body.setText("Your Ordered Has Been Packed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        packed_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(packed_indicator,colorStateList);
                    }

                    shipped_title.setText("Shipped");
                    shipped_date.setText(jsonObject.getString("sdate"));
                    shipped_body.setText("Your Order Has Been Shipped");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        shipped_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(shipped_indicator,colorStateList);
                    }


                    // The last row is reused for the out-for-delivery stage, showing "out_date"
                    // instead of "ddate". Its title and body change and it takes the done tint.
                    delivered_title.setText("Out For Delivery");
                    delivered_date.setText(jsonObject.getString("out_date"));
                    delivered_body.setText("Your Order is out for delivery");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        delivered_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(delivered_indicator,colorStateList);
                    }

                    ObjectAnimator orderProgressAnimator;
                    orderProgressAnimator=ObjectAnimator.ofInt(order_packed_progress,"progress",100);
                    orderProgressAnimator.setDuration(1250);
                    orderProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    orderProgressAnimator.start();

                    ObjectAnimator packedProgressAnimator;
                    packedProgressAnimator=ObjectAnimator.ofInt(packed_shipping_progress,"progress",100);
                    packedProgressAnimator.setDuration(1250);
                    packedProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    packedProgressAnimator.start();

                    // With the fourth row already marked done, all three gaps are filled.
                    ObjectAnimator shippedProgressAnimator;
                    shippedProgressAnimator=ObjectAnimator.ofInt(shipping_delivered_progress,"progress",100);
                    shippedProgressAnimator.setDuration(1250);
                    shippedProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    shippedProgressAnimator.start();

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;

            case 4:
                try{

                    ordered_title.setText("Ordered");
                    ordered_date.setText(jsonObject.getString("odate"));
                    ordered_body.setText("Your Ordered Has Been Placed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        order_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(order_indicator,colorStateList);
                    }

                    packed_title.setText("Packed");
                    packed_date.setText(jsonObject.getString("pdate"));
                    packed_body.setText("Your Ordered Has Been Packed");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        packed_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(packed_indicator,colorStateList);
                    }

                    shipped_title.setText("Shipped");
                    shipped_date.setText(jsonObject.getString("sdate"));
                    shipped_body.setText("Your Order Has Been Shipped");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        shipped_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(shipped_indicator,colorStateList);
                    }


                    // The last row returns to its Delivered title and reads "ddate" again. The
                    // tinting and bars are the same as for out-for-delivery.
                    delivered_title.setText("Delivered");
                    delivered_date.setText(jsonObject.getString("ddate"));
                    delivered_body.setText("Your Order Has Been Delivered");
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                        delivered_indicator.setImageTintList(ColorStateList.valueOf(Color.parseColor("#4DA721")));
                    else {
                        ColorStateList colorStateList=AppCompatResources.getColorStateList(OrderDetailsActivity.this,R.color.green_txt);
                        ImageViewCompat.setImageTintList(delivered_indicator,colorStateList);
                    }

                    ObjectAnimator orderProgressAnimator;
                    orderProgressAnimator=ObjectAnimator.ofInt(order_packed_progress,"progress",100);
                    orderProgressAnimator.setDuration(1250);
                    orderProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    orderProgressAnimator.start();

                    ObjectAnimator packedProgressAnimator;
                    packedProgressAnimator=ObjectAnimator.ofInt(packed_shipping_progress,"progress",100);
                    packedProgressAnimator.setDuration(1250);
                    packedProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    packedProgressAnimator.start();

                    ObjectAnimator shippedProgressAnimator;
                    shippedProgressAnimator=ObjectAnimator.ofInt(shipping_delivered_progress,"progress",100);
                    shippedProgressAnimator.setDuration(1250);
                    shippedProgressAnimator.setInterpolator(new DecelerateInterpolator());
                    shippedProgressAnimator.start();

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Capitalises the first letter of each space-separated word and lowercases the rest, keeping
     * the input's spacing. For "ab  cd" (length 6), split gives ["ab", "", "cd"]. "Ab" plus a
     * space makes 3 characters, the empty word adds only a space to make 4, and "Cd" brings it to
     * 6, so no space is added. The result is "Ab  Cd".
     */
    private String toCamelCase(String s){
        // Null passes straight through, so setText receives null.
        if (s == null) {
            return null;
        }

        final StringBuilder result = new StringBuilder(s.length());
        // Runs of spaces produce empty words. Trailing spaces produce no words at all, since split
        // drops trailing empty strings; the length check still appends their spaces.
        String[] words = s.split(" ");
        for (int i = 0; i < words.length; i ++) {
            // Empty words contribute nothing except the separator below. This keeps double spaces
            // intact.
            if(!words[i].isEmpty()) {
                result.append(Character.toUpperCase(words[i].charAt(0)));
                // For a one-letter word, substring(1) is empty, so "a" becomes "A".
                result.append(words[i].substring(1).toLowerCase());
            }
            // adds a separator until the result is as long as the input
            if (result.length() != s.length()) {
                result.append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Posts the score and comment word for the product id in id. The "update" flag tells the
     * server whether this replaces an earlier rating. The reply's rating[0].val decides the
     * outcome: "1" commits the score to the shared MainActivity lists, anything else shows a toast
     * and repaints the stars at initialRating. Volley delivers both callbacks on the main thread.
     */
    private void addCommentAndRating(final String comment, final int rating, final String update, final Context context, final String id, final int pos)
    {

        final StringRequest stringRequest=new StringRequest(Request.Method.POST, "https://shop.example/api/add_comment_rating.php",new Response.Listener<String>() {
            @Override
            public void onResponse(String response){

                try{

                    JSONObject jsonObject=new JSONObject(response);
                    // The reply must hold a "rating" array whose first element has "val".
                    // Otherwise it counts as a rejection.
                    JSONArray jsonArray=jsonObject.getJSONArray("rating");
                    JSONObject jsonObject1=jsonArray.getJSONObject(0);

                    // Only the string "1", compared ignoring case, counts as success.
                    if(jsonObject1.getString("val").equalsIgnoreCase("1"))
                    {

                        // Updates the model entry at the position this screen was opened with, so
                        // the order list shows the new score.
                        MainActivity.myOrderItemModelList.get(pos).setRating(rating);
                        initialRating=rating;

                        // myRatedProductsId and myRatings are parallel lists: the index of an id
                        // in one is the index of its score in the other. This branch updates in
                        // place or appends to both together to keep them aligned.
                        if(MainActivity.myRatedProductsId.contains(id))
                        {
                            // The cast to long is needed because myRatings stores Long values.
                            MainActivity.myRatings.set(MainActivity.myRatedProductsId.indexOf(id),(long)rating);
                        }
                        else {
                            MainActivity.myRatedProductsId.add(id);
                            MainActivity.myRatings.add((long) rating);
                        }

                    }
                    else {
                        Toast.makeText(context,"Please Try Again",Toast.LENGTH_SHORT).show();
                        // Repaints the stars at initialRating, the last score the server holds.
                        setRating(initialRating,context);
                    }

                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                    Toast.makeText(context,"Please Try Again",Toast.LENGTH_SHORT).show();
                    setRating(initialRating,context);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error-to-message mapping as fetchOrderDetails, with NoConnectionError
                // checked before its superclass NetworkError. The stars go back to initialRating
                // on any of these errors.
                setRating(initialRating,context);
                if(error instanceof TimeoutError || error instanceof NoConnectionError)
                    Toast.makeText(context,"Connection Timeout. Please Try After Sometime",Toast.LENGTH_LONG).show();
                else if(error instanceof NetworkError)
                    Toast.makeText(context,"Check Your Connection And Try Again",Toast.LENGTH_LONG).show();
                else if(error instanceof ServerError)
                    Toast.makeText(context,"Server Is Down. Please Try After Sometime",Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context,"An error occurred. Please try again later.",Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // "oid" carries the product id passed in and "cid" the stored userId. The score is
                // sent as its decimal text, for example "4".
                Map<String,String> params=new HashMap<>();
                params.put("update",update);
                params.put("cid",userId);
                params.put("oid",id);
                params.put("comment",comment);
                params.put("rating", String.valueOf(rating));
                return params;
            }

        };

        // The same 50-second socket timeout as the order-details request.
        int socketTimeout = 50000;
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return socketTimeout;
            }

            @Override
            public int getCurrentRetryCount() {
                return socketTimeout;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        stringRequest.setRetryPolicy(retryPolicy);

        // The app's one queue takes the request.
        RequestQueue requestQueue= BackendRequest.queue(context);
        requestQueue.add(stringRequest);

    }

}

/*
 * Shows one wholesale product together with the shop that sells it, and lets the user send a price
 * enquiry for it or go straight to checkout. onCreate reads the product and the shop from static
 * lists using positions passed in the launching intent, then fills the screen and wires five
 * dialogs created by dialogInitialization. Two dialogs collect an enquiry quantity: the
 * quick-quotation dialog and the full-screen send-enquiry dialog. Both hand off to
 * sendRequestOfProduct, which posts the enquiry with Volley and reports the outcome. Buy Now puts
 * a one-product cart into static DeliveryActivity state and opens delivery, first loading
 * addresses if none are cached. The quantity counter and unit price are fields shared by the quick
 * dialog's plus, minus and text-watcher handlers.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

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
import com.zenvinia.gharkamunim.adapter.ProductImagesAdapter;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.WholesaleShopModel;
import com.zenvinia.gharkamunim.model.WholesaleShopProductsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is built once in onCreate; the anonymous listeners keep references to local dialog
 * views and to the counter and price fields below.
 */
public class WholesaleProductDetailsActivity extends AppCompatActivity {

    /**
     * Root layout used as the anchor view for the enquiry result snackbars.
     */
    private ConstraintLayout wholesaleProductDetailContainer;
    private ViewPager productImagesViewPager;
    private List<String> productImages;
    private ProductImagesAdapter productImagesAdapter;
    private TabLayout viewPagerIndicator;
    private ImageView moveBack;
    /**
     * All five dialogs are created in dialogInitialization, which must run before any of their
     * child views are looked up in onCreate.
     */
    private Dialog signInDialog, quickAcceptDialog, quickQuotationDialog, loadingDialog, sendQuotationDialog;
    private TextView quickQuotation, productTitle, minOrder, productFromPrice, productToPrice, companyName, companyAddress, companyContact, productDetailBody;
    private ExpandableTextView aboutCompany;
    private Button readMore, sendEnquiry, buyNowBtn;
    /**
     * Indices into the static shop-products and shop lists, read from the intent; the default of
     * -1 is not a valid index, so the caller must always supply both extras.
     */
    private int productPosition, shopPosition;
    private WholesaleShopProductsModel wholesaleShopProductsModel;
    private WholesaleShopModel wholesaleShopModel;
    /**
     * counter is the quantity currently chosen in the quick-quotation dialog, kept no lower than
     * the product's minimum order; productPrice is the wholesale unit price as an int, and the
     * displayed total is always productPrice * counter.
     */
    private int counter, productPrice;
    /**
     * Logged-in user id from shared preferences; the default "0" is what the accept and Buy Now
     * handlers treat as not signed in.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_product_details);

        // Views are bound right after setContentView, because findViewById only works once the
        // layout is inflated.
        initialization();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences loginPreferences = getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
        userId = loginPreferences.getString("user_id", "0");

        shopPosition = getIntent().getIntExtra("SHOP_POSITION", -1);
        productPosition = getIntent().getIntExtra("PRODUCT_POSITION", -1);
        // The product and shop models come from static lists filled by other screens, so these
        // lists must still hold the entries at these positions when this screen opens.
        wholesaleShopProductsModel = WholesaleShopProductsActivity.wholesaleShopProductsModelList.get(productPosition);
        wholesaleShopModel = MainActivity.wholesaleShopModelList.get(shopPosition);

        // Creates the dialogs and shows the non-cancelable loading dialog, which stays up until
        // setup finishes further down.
        dialogInitialization(this);
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WholesaleProductDetailsActivity.this.finish();
            }
        });

        productImages = new ArrayList<>();
        // The model stores image names as one comma-separated string; each name is appended to the
        // same base URL, e.g. "a.jpg,b.jpg" gives two pages. The first name is reused later for
        // the dialog thumbnails and the cart item.
        String[] productImageNames = wholesaleShopProductsModel.getProductImage().split(",");
        for (String image: productImageNames) {
            productImages.add("http://shop-api.example/munim/wholesale_shop/product_image/" + image);
        }
        productImagesAdapter = new ProductImagesAdapter(productImages);
        productImagesViewPager.setAdapter(productImagesAdapter);
        productImagesAdapter.notifyDataSetChanged();
        // Passing true lets the tab indicator refresh whenever the pager adapter's data changes.
        viewPagerIndicator.setupWithViewPager(productImagesViewPager, true);

        productTitle.setText(wholesaleShopProductsModel.getProductName());
        // The price range must be text holding a '-' with a value on each side: "120-150" displays
        // as "₹ 120" and "₹ 150".
        String[] priceRange = wholesaleShopProductsModel.getPriceRange().split("-");
        productFromPrice.setText("₹ " + priceRange[0]);
        productToPrice.setText("₹ " + priceRange[1]);

        companyName.setText(wholesaleShopModel.getShopName());
        companyAddress.setText(wholesaleShopModel.getShopAddress());
        companyContact.setText(wholesaleShopModel.getShopContact());
        aboutCompany.setText(wholesaleShopModel.getShopDetails());

        productDetailBody.setText(wholesaleShopProductsModel.getProductDetails());

        // The quick dialog starts at the minimum order quantity, and the unit price text must
        // parse as a whole number for the totals to be computed.
        counter = wholesaleShopProductsModel.getMinOrderQty();
        productPrice = Integer.parseInt(wholesaleShopProductsModel.getProductWholeSalePrice());

        // Both sign-in dialog buttons close it and set the static disableCloseBtn flag on both
        // LoginActivity and RegisterActivity before leaving; cancel opens login and submit opens
        // registration.
        Button signInCancelBtn = signInDialog.findViewById(R.id.cancel_btn);
        Button signInSubmitBtn = signInDialog.findViewById(R.id.submit_btn);

        signInCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInDialog.dismiss();
                LoginActivity.disableCloseBtn = true;
                RegisterActivity.disableCloseBtn = true;
                startActivity(new Intent(WholesaleProductDetailsActivity.this, LoginActivity.class));
            }
        });

        signInSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInDialog.dismiss();
                RegisterActivity.disableCloseBtn = true;
                LoginActivity.disableCloseBtn = true;
                startActivity(new Intent(WholesaleProductDetailsActivity.this, RegisterActivity.class));
            }
        });

        TextView acceptBtn = quickAcceptDialog.findViewById(R.id.accept_btn);
        TextView cancelBtn = quickAcceptDialog.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickAcceptDialog.dismiss();
            }
        });
        // Accepting the quick-quote terms goes to the quotation dialog only for a signed-in user;
        // with userId "0" the sign-in dialog opens on top and the accept dialog stays open.
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId.equals("0")) {
                    signInDialog.show();
                } else {
                    quickAcceptDialog.dismiss();
                    quickQuotationDialog.show();
                }
            }
        });

        // Quick quotation is a two-step flow: this link opens the terms dialog, and only its
        // accept button opens the quantity dialog.
        quickQuotation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickAcceptDialog.show();
            }
        });

        ImageView quickProductImage = quickQuotationDialog.findViewById(R.id.product_image);
        TextView quickProductName = quickQuotationDialog.findViewById(R.id.enquiry_product_name);
        TextView quickMinOrderQty = quickQuotationDialog.findViewById(R.id.min_order_qty);
        EditText enteredQty = quickQuotationDialog.findViewById(R.id.entered_qty);
        Button minusBtn = quickQuotationDialog.findViewById(R.id.minus_btn);
        Button plusBtn = quickQuotationDialog.findViewById(R.id.plus_btn);
        TextView qtyMultiply = quickQuotationDialog.findViewById(R.id.quantity_multiply);
        TextView quickTotalQtyOrdered = quickQuotationDialog.findViewById(R.id.total_qty_ordered);
        TextView quickPricePerPiece = quickQuotationDialog.findViewById(R.id.enquiry_price_per_piece);
        TextView quickPricePerPieceMultiply = quickQuotationDialog.findViewById(R.id.price_per_piece_multiply);
        TextView totalAmount = quickQuotationDialog.findViewById(R.id.total_amount);
        Button submitBtn = quickQuotationDialog.findViewById(R.id.submit_btn);
        Button quickCancelBtn = quickQuotationDialog.findViewById(R.id.cancel_btn);

        // Seeds the quantity field with the minimum and puts the cursor after it; this setText
        // fires no watcher because the watcher is added further down.
        enteredQty.setText(String.valueOf(counter));
        enteredQty.setSelection(enteredQty.getText().length());

        quickPricePerPiece.setText("Price: ₹ " + wholesaleShopProductsModel.getProductWholeSalePrice() + " / Piece");
        quickPricePerPieceMultiply.setText("₹ " + wholesaleShopProductsModel.getProductWholeSalePrice());
        quickProductName.setText(wholesaleShopProductsModel.getProductName());
        quickMinOrderQty.setText("Minimum Order: " + wholesaleShopProductsModel.getMinOrderQty() + " Pieces");
        // Initial total for the minimum order, e.g. a price of 25 and a minimum of 40 shows "₹
        // 1000/-".
        totalAmount.setText("₹ " + (productPrice * counter) + "/-");
        Glide.with(this)
                .load("http://shop-api.example/munim/wholesale_shop/product_image/" + productImageNames[0])
                .apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder))
                .into(quickProductImage);

        // counter was just set from the minimum order, so on opening this normally takes the first
        // branch: the minus button and the field start disabled and dimmed.
        if (counter == wholesaleShopProductsModel.getMinOrderQty()) {
            enteredQty.setEnabled(false);
            minusBtn.setEnabled(false);
            minusBtn.setAlpha(0.5f);
            enteredQty.setAlpha(0.5f);
        } else {
            enteredQty.setEnabled(true);
            minusBtn.setEnabled(true);
            minusBtn.setAlpha(1f);
            enteredQty.setAlpha(1f);
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strip the leading "₹ " and the trailing "/-" from the displayed total
                String totalAmountValue = totalAmount.getText().toString().substring(2, totalAmount.getText().length() - 2);
                // The trimmed total, e.g. "1000" from "₹ 1000/-", is posted with the typed
                // quantity and unit price; true tells sendRequestOfProduct the request came from
                // the quick dialog.
                sendRequestOfProduct(wholesaleShopProductsModel.getProductId(),
                        enteredQty.getText().toString(), wholesaleShopProductsModel.getProductWholeSalePrice(), totalAmountValue, true);
            }
        });

        quickCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickQuotationDialog.dismiss();
            }
        });

        // Minus handler: it decrements first and then re-checks the floor, so going from min+1
        // down to the minimum disables minus again and it cannot go lower. With a minimum of 10,
        // counter 11 becomes 10 and minus is greyed out.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter--;
                if (counter == wholesaleShopProductsModel.getMinOrderQty()) {
                    minusBtn.setEnabled(false);
                    enteredQty.setEnabled(false);
                    minusBtn.setAlpha(0.5f);
                    enteredQty.setAlpha(0.5f);
                } else {
                    minusBtn.setEnabled(true);
                    enteredQty.setEnabled(true);
                    minusBtn.setAlpha(1f);
                    enteredQty.setAlpha(1f);
                }

                // This setText also fires the quantity watcher, which parses the same number back
                // into counter and applies the same enable rules, so the two stay consistent.
                enteredQty.setText(String.valueOf(counter));
                qtyMultiply.setText(counter + " Pcs");
                quickTotalQtyOrdered.setText("(For " + counter + " Pieces)");
                int totalPrice = productPrice * counter;
                totalAmount.setText("₹ " + totalPrice + "/-");
                // Keeps the cursor at the end of the rewritten number.
                enteredQty.setSelection(enteredQty.getText().length());
            }
        };

        minusBtn.setOnClickListener(onClickListener);

        // Plus handler: it mirrors minus but only increments, so it re-enables minus and the field
        // as soon as counter rises above the minimum.
        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter++;
                if (counter == wholesaleShopProductsModel.getMinOrderQty()) {
                    minusBtn.setEnabled(false);
                    enteredQty.setEnabled(false);
                    minusBtn.setAlpha(0.5f);
                    enteredQty.setAlpha(0.5f);
                } else {
                    minusBtn.setEnabled(true);
                    enteredQty.setEnabled(true);
                    minusBtn.setAlpha(1f);
                    enteredQty.setAlpha(1f);
                }
                enteredQty.setText(String.valueOf(counter));
                qtyMultiply.setText(counter + " Pcs");
                quickTotalQtyOrdered.setText("(For " + counter + " Pieces)");
                int totalPrice = productPrice * counter;
                totalAmount.setText("₹ " + totalPrice + "/-");
                enteredQty.setSelection(enteredQty.getText().length());
            }
        });

        // Watches typed and programmatic changes to the quantity and recomputes counter, button
        // states and totals from the field's text.
        enteredQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int qty;
                // An empty field counts as zero so it is handled as below the minimum.
                if (charSequence.toString().equals("")) {
                    qty = 0;
                } else {
                    qty =  Integer.parseInt(charSequence.toString());
                }

                // For zero the toast, disabling and reset here are repeated by the below-minimum
                // branch just after it, as long as the minimum is above zero.
                if (qty == 0) {
                    Toast.makeText(WholesaleProductDetailsActivity.this, "Enter Minimum Qty", Toast.LENGTH_SHORT).show();
                    minusBtn.setEnabled(false);
                    minusBtn.setAlpha(0.5f);
                    counter = wholesaleShopProductsModel.getMinOrderQty();
                    submitBtn.setEnabled(false);
                    submitBtn.setAlpha(0.5f);
                }

                // Below the minimum, counter falls back to the minimum and submit is disabled, but
                // the typed text is left as is. With a minimum of 10 and "5" typed, the total
                // shows the price of 10 pieces and submission stays blocked until the text reaches
                // 10 or more.
                if (qty < wholesaleShopProductsModel.getMinOrderQty()) {
                    Toast.makeText(WholesaleProductDetailsActivity.this, "Enter Minimum Qty", Toast.LENGTH_SHORT).show();
                    minusBtn.setEnabled(false);
                    minusBtn.setAlpha(0.5f);
                    submitBtn.setEnabled(false);
                    submitBtn.setAlpha(0.5f);
                    counter = wholesaleShopProductsModel.getMinOrderQty();
                } else if (qty == wholesaleShopProductsModel.getMinOrderQty()) {
                    minusBtn.setEnabled(false);
                    enteredQty.setEnabled(false);
                    minusBtn.setAlpha(0.5f);
                    enteredQty.setAlpha(0.5f);
                    counter = qty;
                    submitBtn.setEnabled(true);
                    submitBtn.setAlpha(1f);
                } else {
                    minusBtn.setEnabled(true);
                    minusBtn.setAlpha(1f);
                    counter = qty;
                    submitBtn.setEnabled(true);
                    submitBtn.setAlpha(1f);
                }

                // The labels and total always show counter, which after the branches above is
                // never below the minimum order.
                qtyMultiply.setText(counter + " Pcs");
                quickTotalQtyOrdered.setText("(For " + counter + " Pieces)");
                int totalPrice = productPrice * counter;
                totalAmount.setText("₹ " + totalPrice + "/-");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        aboutCompany.setInterpolator(new OvershootInterpolator());
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label is chosen from the state before toggling: an expanded text is about to
                // collapse, so it reads "Read More".
                readMore.setText(aboutCompany.isExpanded() ? "Read More" : "Read Less");
                aboutCompany.toggle();
            }
        });

        // The enquiry button opens the full-screen enquiry dialog directly, with no sign-in check;
        // the request still posts whatever userId holds.
        sendEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendQuotationDialog.show();
            }
        });

        TextView enquiryStoreName = sendQuotationDialog.findViewById(R.id.enquiry_store_name);
        TextView sendEnquiryProductName = sendQuotationDialog.findViewById(R.id.enquiry_product_name);
        TextView enquiryPricePerPiece = sendQuotationDialog.findViewById(R.id.enquiry_price_per_piece);
        ImageView enquiryProductImage = sendQuotationDialog.findViewById(R.id.enquiry_product_image);
        EditText enquiryQty = sendQuotationDialog.findViewById(R.id.enquiry_qty_et);
        ImageView closeIcon = sendQuotationDialog.findViewById(R.id.close_icon);
        Button enquirySendBtn = sendQuotationDialog.findViewById(R.id.enquiry_send_btn);

        // Fills the enquiry dialog from the same product and shop models, with the first product
        // image as its thumbnail.
        enquiryStoreName.setText(wholesaleShopModel.getShopName());
        sendEnquiryProductName.setText(wholesaleShopProductsModel.getProductName());
        enquiryPricePerPiece.setText("Price: ₹" + wholesaleShopProductsModel.getProductWholeSalePrice() + " / Piece");
        Glide.with(this)
                .load("http://shop-api.example/munim/wholesale_shop/product_image/" + productImageNames[0])
                .apply(new RequestOptions().placeholder(R.mipmap.logo_placeholder))
                .into(enquiryProductImage);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendQuotationDialog.dismiss();
            }
        });


        enquirySendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty quantity is rejected with a toast before parsing; there is no
                // minimum-order check in this dialog.
                if (enquiryQty.getText().toString().isEmpty()) {
                    Toast.makeText(WholesaleProductDetailsActivity.this, "Enter some quantity", Toast.LENGTH_SHORT).show();
                    return;
                }
                int qty = Integer.parseInt(enquiryQty.getText().toString());
                // The total is unit price times the typed quantity, e.g. 25 * 8 gives "200"; false
                // marks the full-screen enquiry dialog as the source.
                String totalAmout = String.valueOf(Integer.parseInt(wholesaleShopProductsModel.getProductWholeSalePrice()) * qty);
                sendRequestOfProduct(
                        wholesaleShopProductsModel.getProductId(),
                        enquiryQty.getText().toString(),
                        wholesaleShopProductsModel.getProductWholeSalePrice(),
                        totalAmout,
                        false
                );
            }
        });

        // Closes the loading dialog opened in dialogInitialization now that the screen and all
        // dialogs are wired.
        loadingDialog.dismiss();

        // Buy Now requires a signed-in user and hands DeliveryActivity a fresh static cart holding
        // this product at its minimum order quantity.
        buyNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId.equals("0")) {
                    signInDialog.show();
                } else {
                    String totalAmount = String.valueOf(wholesaleShopProductsModel.getMinOrderQty() * Integer.parseInt(wholesaleShopProductsModel.getProductWholeSalePrice()));
                    DeliveryActivity.fromCart = false;

                    loadingDialog.show();

                    // Any earlier cart list is replaced, not added to; the second entry comes from
                    // CartItemModel's one-argument constructor.
                    DeliveryActivity.cartItemModelList = new ArrayList<>();
                    DeliveryActivity.cartItemModelList.add(new CartItemModel(0, "0", wholesaleShopProductsModel.getProductId(), "http://shop-api.example/munim/wholesale_shop/product_image/" + productImageNames[0], wholesaleShopProductsModel.getProductName(), 0,
                            wholesaleShopProductsModel.getProductWholeSalePrice(), "0", wholesaleShopProductsModel.getMinOrderQty(), 0, 0, "Y", 1000));
                    DeliveryActivity.cartItemModelList.add(new CartItemModel(1));

                    // With no cached addresses, the loading dialog stays up and is handed to
                    // MainActivity.fetchUserAddress together with the user id; otherwise it is
                    // dismissed and delivery opens at once.
                    if (MainActivity.myAddressModelList.size() == 0) {
                        MainActivity.fetchUserAddress(WholesaleProductDetailsActivity.this, loadingDialog, true, userId);
                    } else {
                        loadingDialog.dismiss();

                        Intent deliveryIntent = new Intent(WholesaleProductDetailsActivity.this, DeliveryActivity.class);
                        startActivity(deliveryIntent);
                    }
                }
            }
        });
    }

    /**
     * Posts one product enquiry and reports the result; quickDialog decides the from_where code
     * and which dialog closes on success.
     */
    private void sendRequestOfProduct(final String productId, final String forQtyRequest,
                                      final String productWholeSalePrice, final String totalAmount, final boolean quickDialog) {
        // "D" marks an enquiry from the quick-quotation dialog and "E" one from the full-screen
        // enquiry dialog.
        final String fromWhere = quickDialog ? "D" : "E";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://shop-api.example/munim/wholesale_product_enquiry.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON object whose "enquiry" array has a first
                            // element with a "val" string; "1" means success.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("enquiry");
                            if (jsonArray.getJSONObject(0).getString("val").equals("1")) {
                                // Only on success is the dialog that sent the request dismissed;
                                // on failure or unparsable JSON it stays open so the user can
                                // resend.
                                if (quickDialog)
                                    quickQuotationDialog.dismiss();
                                else
                                    sendQuotationDialog.dismiss();
                                Snackbar.make(wholesaleProductDetailContainer, "Your enquiry is sent to dealer. " +
                                        "He will revert you back soon", Snackbar.LENGTH_LONG).show();
                            } else {
                                Snackbar.make(wholesaleProductDetailContainer, "Couldn't sent your enquiry to dealer. Please try again", Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Snackbar.make(wholesaleProductDetailContainer, "Couldn't sent your enquiry to dealer. Please try again", Snackbar.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // TimeoutError and NoConnectionError are checked first because in Volley
                        // NoConnectionError is a subclass of NetworkError and would otherwise get
                        // the generic network message.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError)
                            Toast.makeText(WholesaleProductDetailsActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                        else if (error instanceof NetworkError)
                            Toast.makeText(WholesaleProductDetailsActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                        else if (error instanceof ServerError)
                            Toast.makeText(WholesaleProductDetailsActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(WholesaleProductDetailsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", userId);
                params.put("product_id", productId);
                params.put("qty_request", forQtyRequest);
                params.put("total_amount", totalAmount);
                params.put("price_per_piece", productWholeSalePrice);
                params.put("from_where", fromWhere);
                return params;
            }
        };
        // Each attempt waits up to 50000 ms; retry rethrows the error at once, so a failed attempt
        // goes straight to the error listener instead of being sent again.
        RetryPolicy retryPolicy = new RetryPolicy() {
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
        };
        stringRequest.setRetryPolicy(retryPolicy);
        // The request runs on the queue returned by BackendRequest.queue, and the listeners above
        // run when it completes.
        RequestQueue queue = BackendRequest.queue(WholesaleProductDetailsActivity.this);
        queue.add(stringRequest);
    }

    /**
     * Creates every dialog this screen uses; each gets a transparent window background so only its
     * layout's own shape shows, and all except loading use the shared dialog animation.
     */
    private void dialogInitialization(Context context) {
        signInDialog = new Dialog(context);
        signInDialog.setContentView(R.layout.sign_in_dialog);
        signInDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        signInDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        signInDialog.setCancelable(true);

        quickAcceptDialog = new Dialog(context);
        quickAcceptDialog.setContentView(R.layout.quick_shop_detail_dialog);
        quickAcceptDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        quickAcceptDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        quickAcceptDialog.setCancelable(true);

        quickQuotationDialog = new Dialog(context);
        quickQuotationDialog.setContentView(R.layout.quick_quotation_dialog);
        quickQuotationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        quickQuotationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        quickQuotationDialog.setCancelable(true);

        // The enquiry dialog uses a full-screen theme, unlike the other four.
        sendQuotationDialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        sendQuotationDialog.setContentView(R.layout.send_bulk_order_layout);
        sendQuotationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sendQuotationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        sendQuotationDialog.setCancelable(true);

        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loading dialog cannot be dismissed by the user and is shown at once; onCreate and
        // the Buy Now flow are the ones that close it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Binds the activity's views; it has to run after setContentView, and every field it sets must
     * exist in the activity layout.
     */
    private void initialization() {
        wholesaleProductDetailContainer = findViewById(R.id.wholesale_product_detail_container);
        productImagesViewPager = findViewById(R.id.product_images_viewpager);
        viewPagerIndicator = findViewById(R.id.viewpager_indicator);
        productTitle = findViewById(R.id.product_title);
        productFromPrice = findViewById(R.id.product_from_price);
        productToPrice = findViewById(R.id.product_to_price);
        minOrder = findViewById(R.id.min_order);
        quickQuotation = findViewById(R.id.quick_quotation_tv);
        aboutCompany = findViewById(R.id.about_company);
        readMore = findViewById(R.id.read_more_btn);
        sendEnquiry = findViewById(R.id.send_enquiry_btn);
        buyNowBtn = findViewById(R.id.buy_now_btn);
        companyName = findViewById(R.id.company_name);
        companyAddress = findViewById(R.id.company_address);
        companyContact = findViewById(R.id.company_contact);
        productDetailBody = findViewById(R.id.product_details_body);
        moveBack = findViewById(R.id.move_back);
    }
}

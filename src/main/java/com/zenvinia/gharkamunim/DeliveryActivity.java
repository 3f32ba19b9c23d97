/*
 * Shows the items in the static cartItemModelList together with the selected delivery address, and
 * posts them as an order. The caller must set cartItemModelList and fromCart before starting this
 * screen. onStart re-reads the address from MainActivity's shared lists each time the screen
 * becomes visible, so an address chosen in MyAddressesActivity appears on return. placeOrder turns
 * the in-stock rows and the TOTAL_AMOUNT row into form params and posts them to place_order. On
 * success it clears the shared cart when the order came from it, then goes back to MainActivity.
 */
package com.zenvinia.gharkamunim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenvinia.gharkamunim.adapter.CartItemAdapter;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.MyAddressModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The delivery screen: the selected address, the items with their total, and placing the order.
 */
public class DeliveryActivity extends AppCompatActivity {

    /**
     * Shared with the adapter and read by placeOrder, which expects one TOTAL_AMOUNT row in it to
     * supply the totals.
     */
    public static List<CartItemModel> cartItemModelList;
    /**
     * Sent as from_cart "Y" or "N". When true, MainActivity's cart lists are also cleared after a
     * successful order.
     */
    public static boolean fromCart;

    private TextView fullName;
    private TextView fullAddress;
    private TextView pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Delivery");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fullName = findViewById(R.id.full_name);
        fullAddress = findViewById(R.id.address);
        pincode = findViewById(R.id.pincode);
        TextView totalAmount = findViewById(R.id.total_cart_amount);

        RecyclerView deliveryRecyclerView = findViewById(R.id.delivery_recyclerview);
        deliveryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        deliveryRecyclerView.setAdapter(new CartItemAdapter(cartItemModelList, totalAmount, false));

        Button changeAddressBtn = findViewById(R.id.change_or_add_address_btn);
        changeAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is passed back; onStart picks up whatever MainActivity.selectedAddress
                // holds when this screen returns.
                startActivity(new Intent(DeliveryActivity.this, MyAddressesActivity.class));
            }
        });
        Button placeOrderBtn = findViewById(R.id.place_order_btn);
        placeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                placeOrder();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An empty list gets placeholder text instead of being indexed. Otherwise selectedAddress
        // is used as an index, and fetchUserAddress resets it to 0 whenever it falls out of range.
        if (MainActivity.myAddressModelList.size() == 0) {
            fullName.setText("No User");
            fullAddress.setText("No Address");
            pincode.setText("No Pincode");
        } else {
            MyAddressModel address = MainActivity.myAddressModelList.get(MainActivity.selectedAddress);
            fullName.setText(address.getName() + " - " + address.getMobile());
            fullAddress.setText(address.getFlatNum() + ", " + address.getLocality() + ", " + address.getCity() + ", " + address.getState());
            pincode.setText("Pincode - " + address.getPincode());
        }
    }

    private void placeOrder() {
        // This guard also protects addressId.get(selectedAddress) below, which would throw on an
        // empty list.
        if (MainActivity.myAddressModelList.size() == 0) {
            Toast.makeText(this, "Please add a delivery address", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONArray items = new JSONArray();
            CartItemModel total = null;
            // The TOTAL_AMOUNT row is kept for the totals and not sent as an item, and rows whose
            // in-stock flag is not "Y" are dropped. For example, three products with one out of
            // stock, plus the total row, give an items array of two.
            for (CartItemModel cartItem : cartItemModelList) {
                if (cartItem.getType() == CartItemModel.TOTAL_AMOUNT) {
                    total = cartItem;
                } else if (cartItem.getInStock().equals("Y")) {
                    // The price sent is the discounted price when a coupon id is set, and the
                    // plain product price otherwise.
                    items.put(new JSONObject()
                            .put("pid", cartItem.getProductId())
                            .put("name", cartItem.getProductTitle())
                            .put("image", cartItem.getProductImage())
                            .put("qty", cartItem.getProductQuantity())
                            .put("price", TextUtils.isEmpty(cartItem.getSelectedCouponId()) ? cartItem.getProductPrice() : cartItem.getDiscountedPrice()));
                }
            }
            Map<String, String> params = new HashMap<>();
            // "0" is the signed-out value that MainActivity also tests for.
            params.put("uid", getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0"));
            // addressId runs parallel to myAddressModelList, so the same index gives the id of the
            // address shown in onStart.
            params.put("address_id", MainActivity.addressId.get(MainActivity.selectedAddress));
            params.put("from_cart", fromCart ? "Y" : "N");
            params.put("items", items.toString());
            // All five totals come from the TOTAL_AMOUNT row, so the list must contain one;
            // fetchUserLists appends one whenever the cart is non-empty.
            params.put("total_qty", String.valueOf(total.getTotalItems()));
            params.put("total_amt", String.valueOf(total.getTotalItemsPrice()));
            params.put("total_bill", String.valueOf(total.getTotalBillAmount()));
            params.put("delivery", total.getDeliveryPrice());
            params.put("saved", String.valueOf(total.getSavedAmount()));
            BackendRequest.post(this, "place_order", params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The reply is expected as {"order":[{"val":...}]}, and val "1" means the
                        // order was accepted.
                        JSONObject order = new JSONObject(response).getJSONArray("order").getJSONObject(0);
                        if (order.getString("val").equals("1")) {
                            if (fromCart) {
                                // Both parallel cart lists are cleared together so that product
                                // ids and rows stay in step.
                                MainActivity.cartList.clear();
                                MainActivity.cartItemModelList.clear();
                            }
                            Toast.makeText(DeliveryActivity.this, "Order placed successfully", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(DeliveryActivity.this, MainActivity.class);
                            // CLEAR_TOP removes this screen and any others above an existing
                            // MainActivity in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(DeliveryActivity.this, "Please Try Again!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed is only logged, and the user sees no
                        // message.
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

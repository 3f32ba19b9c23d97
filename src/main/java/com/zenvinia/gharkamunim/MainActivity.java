/*
 * Hosts the drawer, the toolbar and the fragment swapped into main_frame_layout, and owns the
 * static lists that every screen reads for the signed-in user. onCreate loads those lists when the
 * stored user_id is not "0", then shows the cart if showCart was set and home otherwise. Each
 * static fetch method posts to a server script and refills its lists in the reply callback. The
 * methods that take a loading dialog dismiss it on success and on failure. Other screens reach the
 * live instance through gotoCart.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.gharkamunim.model.CartItemModel;
import com.zenvinia.gharkamunim.model.MyAddressModel;
import com.zenvinia.gharkamunim.model.MyOrderItemModel;
import com.zenvinia.gharkamunim.model.MyRewardsModel;
import com.zenvinia.gharkamunim.model.WholesaleShopModel;
import com.zenvinia.gharkamunim.model.WishlistModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static Toolbar toolbar;
    /**
     * A one-shot flag: onCreate resets it before showing the cart, so a later recreation opens
     * home instead.
     */
    public static boolean showCart = false;
    /**
     * Holds the most recently created instance, so gotoCart works only after onCreate has run at
     * least once.
     */
    private static MainActivity mainActivity;

    // The signed-in user's lists, shared by every screen. Sign-out clears them.
    public static List<String> cartList = new ArrayList<>();
    /**
     * Holds one row per cart entry plus a trailing TOTAL_AMOUNT row when the cart is non-empty;
     * cartList holds the matching product ids in the same order.
     */
    public static List<CartItemModel> cartItemModelList = new ArrayList<>();
    public static List<String> newWishList = new ArrayList<>();
    public static List<WishlistModel> wishlistProducts = new ArrayList<>();
    /**
     * myRatedProductsId, myRatings, myRatedComment and myRatedId are parallel lists that
     * fetchUserLists fills in one pass, so index i in each belongs to the same rating.
     */
    public static List<String> myRatedProductsId = new ArrayList<>();
    public static List<Long> myRatings = new ArrayList<>();
    public static List<String> myRatedComment = new ArrayList<>();
    public static List<String> myRatedId = new ArrayList<>();
    public static List<MyRewardsModel> myRewardsModelList = new ArrayList<>();
    public static List<MyAddressModel> myAddressModelList = new ArrayList<>();
    /**
     * Server ids in the same order as myAddressModelList; selectedAddress indexes both lists.
     */
    public static List<String> addressId = new ArrayList<>();
    public static int selectedAddress = 0;
    public static List<MyOrderItemModel> myOrderItemModelList = new ArrayList<>();
    /**
     * Holds each order's cart_id as an int, parallel to myOrderItemModelList.
     */
    public static List<Integer> myOrderCartIdList = new ArrayList<>();
    public static List<WholesaleShopModel> wholesaleShopModelList = new ArrayList<>();

    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // "0" is the default when no user is stored, and in that case the lists are not fetched.
        String userId = getSharedPreferences("loginDetails", MODE_PRIVATE).getString("user_id", "0");
        if (!userId.equals("0")) {
            fetchUserLists(this, userId);
        }

        if (showCart) {
            showCart = false;
            setFragment(new MyCartFragment(), "My Cart");
        } else {
            setFragment(new DashboardFragment(), "Home");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_and_cart_icon, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cart_icon) {
            gotoCart(new MyCartFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer closes first, whichever item was chosen, including items that start another
        // activity.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_home) {
            setFragment(new DashboardFragment(), "Home");
        } else if (id == R.id.nav_my_orders) {
            setFragment(new MyOrdersFragment(), "My Orders");
        } else if (id == R.id.nav_my_rewards) {
            setFragment(new MyRewardsFragment(), "My Rewards");
        } else if (id == R.id.nav_my_cart) {
            setFragment(new MyCartFragment(), "My Cart");
        } else if (id == R.id.nav_my_wishlist) {
            setFragment(new MyWishlistFragment(), "My Wishlist");
        } else if (id == R.id.nav_my_account) {
            setFragment(new MyAccountFragment(), "My Account");
        } else if (id == R.id.nav_wholesale_shops) {
            setFragment(new WholesaleShopsFragment(), "Wholesale Shops");
        } else if (id == R.id.nav_selfies) {
            setFragment(new ViewAllSelfieFragment(), "Selfies");
        } else if (id == R.id.nav_my_points) {
            setFragment(new MyPointsFragment(), "My Points");
        } else if (id == R.id.nav_play_quiz) {
            startActivity(new Intent(this, PlayQuizActivity.class));
        } else if (id == R.id.nav_spin_and_win) {
            startActivity(new Intent(this, PaidSpinActivity.class));
        } else if (id == R.id.nav_sign_in) {
            // Both flags are reset so the sign-in and register screens opened from the drawer show
            // their close buttons.
            LoginActivity.disableCloseBtn = false;
            RegisterActivity.disableCloseBtn = false;
            startActivity(new Intent(this, LoginActivity.class));
        }
        return true;
    }

    private void setFragment(Fragment fragment, String title) {
        getSupportActionBar().setTitle(title);
        // commitAllowingStateLoss lets the fragment be swapped even after state was saved, for
        // example when gotoCart is called while this activity is in the background. Such a swap
        // may be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame_layout, fragment).commitAllowingStateLoss();
    }

    /**
     * Shows the cart in the live MainActivity, also when another screen asks for it.
     */
    public static void gotoCart(Fragment fragment) {
        mainActivity.setFragment(fragment, "My Cart");
    }

    /**
     * Loads the signed-in user's cart, wishlist, ratings and rewards into the shared lists.
     */
    public static void fetchUserLists(final Context context, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        BackendRequest.post(context, "fetch_user_lists", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    JSONArray cart = json.getJSONArray("cart");
                    // Each list is cleared just before it is refilled, so a reply replaces the
                    // data rather than adding to it. A JSONException part way through leaves the
                    // lists already handled refilled, leaves the later ones as they were, and
                    // skips the adapter notifications.
                    cartList.clear();
                    cartItemModelList.clear();
                    for (int i = 0; i < cart.length(); i++) {
                        JSONObject item = cart.getJSONObject(i);
                        cartList.add(item.getString("pid"));
                        // "id" is the cart row's own id and "pid" is the product id, which is also
                        // what cartList holds.
                        cartItemModelList.add(new CartItemModel(CartItemModel.CART_ITEM, item.getString("id"), item.getString("pid"), item.getString("image"), item.getString("name"),
                                item.getInt("free_coupon"), item.getString("price"), item.getString("aprice"), item.getInt("qty"), item.getInt("offer_applied"), item.getInt("coupon_applied"), item.getString("in_stock"), item.getInt("max_qty")));
                    }
                    // The total row is added only for a non-empty cart; two items give three rows.
                    if (cartList.size() > 0) {
                        cartItemModelList.add(new CartItemModel(CartItemModel.TOTAL_AMOUNT));
                    }

                    JSONArray wishlist = json.getJSONArray("wishlist");
                    newWishList.clear();
                    wishlistProducts.clear();
                    for (int i = 0; i < wishlist.length(); i++) {
                        JSONObject item = wishlist.getJSONObject(i);
                        newWishList.add(item.getString("pid"));
                        wishlistProducts.add(new WishlistModel(item.getString("pid"), item.getString("image"), item.getString("name"), item.getLong("free_coupon"),
                                item.getLong("tratings"), item.getDouble("ratings"), item.getString("price"), item.getString("aprice"), item.getString("discount"), item.getString("in_stock"), item.getString("shop_id")));
                    }

                    JSONArray ratings = json.getJSONArray("ratings");
                    myRatedId.clear();
                    myRatedProductsId.clear();
                    myRatings.clear();
                    myRatedComment.clear();
                    for (int i = 0; i < ratings.length(); i++) {
                        JSONObject rating = ratings.getJSONObject(i);
                        myRatedId.add(rating.getString("rating_id"));
                        myRatedProductsId.add(rating.getString("pid"));
                        myRatings.add(rating.getLong("rating"));
                        myRatedComment.add(rating.getString("comment"));
                    }

                    JSONArray rewards = json.getJSONArray("rewards");
                    myRewardsModelList.clear();
                    for (int i = 0; i < rewards.length(); i++) {
                        JSONObject reward = rewards.getJSONObject(i);
                        myRewardsModelList.add(new MyRewardsModel(reward.getString("vid"), reward.getString("dis_type"), reward.getInt("min_amt"), reward.getInt("max_amt"),
                                reward.getString("dis_amt"), reward.getString("validity"), reward.getString("body"), reward.getString("used")));
                    }
                    // Adapters are notified only after all four lists are refilled; the cart
                    // adapter only when it exists.
                    MyWishlistFragment.wishlistAdapter.notifyDataSetChanged();
                    if (MyCartFragment.cartItemAdapter != null) {
                        MyCartFragment.cartItemAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the user's addresses, then dismisses the dialog. With gotoDelivery the delivery
     * screen opens next.
     */
    public static void fetchUserAddress(final Context context, final Dialog loadingDialog, final boolean gotoDelivery, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        BackendRequest.post(context, "fetch_user_address", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is expected as {"address":[...]}; addressId and myAddressModelList
                    // are rebuilt in the same order.
                    JSONArray addresses = new JSONObject(response).getJSONArray("address");
                    myAddressModelList.clear();
                    addressId.clear();
                    for (int i = 0; i < addresses.length(); i++) {
                        JSONObject address = addresses.getJSONObject(i);
                        addressId.add(address.getString("id"));
                        myAddressModelList.add(new MyAddressModel(address.getString("name"), address.getString("mobile"), address.getString("alt_mobile"), address.getString("flat"),
                                address.getString("locality"), address.getString("landmark"), address.getString("city"), address.getString("state"), address.getString("pincode")));
                    }
                    // Keeps selectedAddress a valid index after the list shrinks. If index 3 is
                    // selected and two addresses come back, it becomes 0; an empty list also gives
                    // 0.
                    if (selectedAddress >= myAddressModelList.size()) {
                        selectedAddress = 0;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a parse error too, so the dialog is closed and, with gotoDelivery,
                // the delivery screen still opens.
                loadingDialog.dismiss();
                if (gotoDelivery) {
                    context.startActivity(new Intent(context, DeliveryActivity.class));
                }
            }
        }, dismissOnError(context, loadingDialog));
    }

    /**
     * Loads the user's ordered items, then dismisses the dialog, also when the call fails.
     */
    public static void fetchMyOrderList(final Context context, final Dialog loadingDialog, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        BackendRequest.post(context, "fetch_my_orders", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray orders = new JSONObject(response).getJSONArray("orders");
                    myOrderItemModelList.clear();
                    myOrderCartIdList.clear();
                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        // cart_id is read twice, once as an int for this list and once as a string
                        // for the model.
                        myOrderCartIdList.add(order.getInt("cart_id"));
                        myOrderItemModelList.add(new MyOrderItemModel(order.getString("order_id"), order.getString("cart_id"), order.getString("pid"), order.getString("name"),
                                order.getString("image"), order.getInt("rating"), order.getString("status"), order.getString("cancel"), order.getString("full_name"),
                                order.getString("address"), order.getString("pincode"), order.getString("total_qty"), order.getString("total_amt"),
                                order.getString("total_bill"), order.getString("delivery"), order.getString("saved")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog.dismiss();
            }
        }, dismissOnError(context, loadingDialog));
    }

    /**
     * Wraps the standard error toast so the caller's dialog is dismissed first, whatever the error
     * type.
     */
    private static Response.ErrorListener dismissOnError(Context context, final Dialog loadingDialog) {
        final Response.ErrorListener errorToast = BackendRequest.errorToast(context);
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without this, a failed request would leave the non-cancelable loading dialog on
                // screen.
                loadingDialog.dismiss();
                errorToast.onErrorResponse(error);
            }
        };
    }
}

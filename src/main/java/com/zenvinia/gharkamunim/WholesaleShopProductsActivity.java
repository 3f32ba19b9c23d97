/*
 * Shows the products of one wholesale shop in a vertical list, fetched from the backend by a
 * single POST that carries the shop id taken from the launching intent. onCreate resets the shared
 * static product list, queues the fetch, and then wires the views. When the Volley response
 * arrives, it parses the "product" array into models, appends them to that list and installs a new
 * adapter built with the shop position. A right-side drawer holds the filter panel with a price
 * range seekbar and five spinners. The drawer is toggled by filterFab and closed by the done
 * label, by back press or by a navigation item selection, while network and parsing failures end
 * in toasts.
 */
package com.zenvinia.gharkamunim;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.zenvinia.gharkamunim.adapter.WholesaleShopProductsAdapter;
import com.zenvinia.gharkamunim.model.WholesaleShopProductsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WholesaleShopProductsActivity extends AppCompatActivity
        implements  NavigationView.OnNavigationItemSelectedListener{
    // Required for navigation drawer.
    private ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * One drawer instance serves the fab, the done label, back press, item selection and
     * openDrawer(). It must be found before the ActionBarDrawerToggle is built from it in
     * onCreate.
     */
    private DrawerLayout drawer;
    /**
     * This view is the drawer child that the fab opens and closes by reference, rather than by
     * gravity.
     */
    NavigationView navigationView;
    // Id of the clicked shop.
    private String shopId;
    // position of shop clicked on the shop list... should not be confused with shopId.
    private int shopPosition; // Passed on to the products adapter.
    // Toolbar used for filtering the shop product.
    private Toolbar filterToolbar;
    // TextView doneFilter is used for closing the Filter Section.
    private TextView doneFilter;
    /**
     * Each spinner is filled in onCreate from a fixed string list whose first entry is a prompt
     * shown at position zero.
     */
    private Spinner spinner_sort_by, spinner_brand, spinner_category, spinner_sub_category, spinner_website;
    // Floating action button for bringing the filter section.
    private LinearLayout filterFab;
    // Complete list of shop products.
    public static List<WholesaleShopProductsModel> wholesaleShopProductsModelList;
    // Recycler view showing the shop products.
    private RecyclerView wholesaleProductRecyclerview;
    // the adapter used to show the shop products onto the UI.
    private WholesaleShopProductsAdapter wholesaleShopProductsAdapter;
    // MoveBack Button.
    private ImageView moveBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_wholesale_shop_products);

        // Initializing the product list.
        wholesaleShopProductsModelList = new ArrayList<WholesaleShopProductsModel>();

        // Getting Shop ID and Shop Position from the previous screen.
        shopId = getIntent().getStringExtra("SHOP_ID");
        // The position defaults to -1 when the launching intent has no such extra, and it is
        // handed unchanged to the products adapter.
        shopPosition = getIntent().getIntExtra("SHOP_POSITION", -1);

        // FetchShopProducts Called to fetch all the shop product from backend.
        fetchShopProducts();

        // Initializing the views from xml layout.
        wholesaleProductRecyclerview = findViewById(R.id.wholesale_products_recyclerview);
        // The fetch has already been queued, but its response listener reads
        // wholesaleProductRecyclerview. Volley delivers that response through the main thread's
        // message queue, so it runs only after onCreate returns and the recycler view above has
        // been assigned.
        filterFab = findViewById(R.id.filter_fab);
        filterToolbar = findViewById(R.id.filter_toolbar);
        // The done label is looked up inside filterToolbar rather than the whole layout, so its id
        // only has to be unique within that toolbar.
        doneFilter = filterToolbar.findViewById(R.id.done_filter);
        moveBack=findViewById(R.id.move_back);

        // Use to move back from current screen to the previous one.
        moveBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes the screen directly, without the drawer check that onBackPressed
                // makes.
                finish();
            }
        });

        // Setting up the crystal range seekbar and its labels.
        final CrystalRangeSeekbar seekBar = findViewById(R.id.rangeSeekbar1);
        final TextView tvMin = findViewById(R.id.textMin1);
        // The upper price label is the view whose id is textMin2.
        final TextView tvMax = findViewById(R.id.textMin2);
        // Vertical list for the products.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is set here, before the response listener attaches an adapter, so
        // rows can be laid out as soon as data arrives.
        wholesaleProductRecyclerview.setLayoutManager(linearLayoutManager);
        // Showing the selected range on the labels.
        seekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Both labels are rewritten on every move while dragging, each with the same fixed
                // prefix and a space. For example, thumbs at 200 and 800 give labels ending in
                // "200" and "800".
                tvMin.setText("\u20B9 "+String.valueOf(minValue));
                tvMax.setText("\u20B9 "+String.valueOf(maxValue));
            }
        });
        // Logging the final values of the range seekbar.
        seekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // This fires once when the thumb is released and only writes both values to the
                // log.
                Log.d("CRS=>", String.valueOf(minValue) + " : " + String.valueOf(maxValue));
            }
        });
        spinner_sort_by = findViewById(R.id.spinner_sort_by);
        List<String> sort_by_category=new ArrayList<>();
        // Position zero holds a prompt rather than a sort option, and the same pattern is repeated
        // in the other four lists.
        sort_by_category.add("Select Your Choice");
        sort_by_category.add("Popular");
        sort_by_category.add("New Arrival");
        sort_by_category.add("Order by Date");
        sort_by_category.add("Order by Name Desc");
        sort_by_category.add("Order by Name Asc");
        // Each spinner row inflates spinner_item and writes its string into the spinner_text view
        // inside it. The other four spinners are built the same way.
        ArrayAdapter<String> sortByAdapter = new ArrayAdapter<String>(WholesaleShopProductsActivity.this, R.layout.spinner_item,R.id.spinner_text, sort_by_category);
        spinner_sort_by.setAdapter(sortByAdapter);

        spinner_category = findViewById(R.id.spinner_category);
        List<String> categories=new ArrayList<>();
        categories.add("Select Your Category");
        categories.add("Appliances");
        categories.add("Clothes");
        categories.add("Mobile");
        categories.add("Kitchen");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(WholesaleShopProductsActivity.this, R.layout.spinner_item,R.id.spinner_text, categories);
        spinner_category.setAdapter(spinnerAdapter);

        spinner_sub_category = findViewById(R.id.spinner_sub_category);
        final List<String> location_categories=new ArrayList<>();
        location_categories.add("Select Your Location");
        location_categories.add("Pitam Pura");
        location_categories.add("Pitampura");
        location_categories.add("Shalimar Bagh");
        location_categories.add("Rohini");
        location_categories.add("Karol Bagh");
        location_categories.add("Chandini Chowk");
        location_categories.add("Rajouri Garden");
        location_categories.add("Dwarka");

        ArrayAdapter<String> spinner_sub_category_adapter = new ArrayAdapter<String>(WholesaleShopProductsActivity.this, R.layout.spinner_item,R.id.spinner_text, location_categories);
        spinner_sub_category.setAdapter(spinner_sub_category_adapter);

        spinner_brand = findViewById(R.id.spinner_brand);
        List<String> brand_categories=new ArrayList<>();
        brand_categories.add("Discount Availability");
        brand_categories.add("0-20% Off");
        brand_categories.add("20-40% Off");
        brand_categories.add("40-60% Off");
        brand_categories.add("60-80% Off");
        brand_categories.add("80-90% Off");

        ArrayAdapter<String> spinneradapter_brand = new ArrayAdapter<String>(WholesaleShopProductsActivity.this, R.layout.spinner_item,R.id.spinner_text, brand_categories);
        spinner_brand.setAdapter(spinneradapter_brand);

        spinner_website = findViewById(R.id.spinner_website);
        List<String> website_categories=new ArrayList<>();
        website_categories.add("Payment Mode Available");
        website_categories.add("Cash On Delivery");
        website_categories.add("Card On Delivery");
        website_categories.add("Paytm");
        website_categories.add("UPI");

        ArrayAdapter<String> spinneradapter_website = new ArrayAdapter<String>(WholesaleShopProductsActivity.this, R.layout.spinner_item,R.id.spinner_text, website_categories);
        spinner_website.setAdapter(spinneradapter_website);

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        setLinear_filter();
        // The toolbar passed here is the static field on MainActivity, not a toolbar of this
        // layout.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, MainActivity.toolbar, R.string.openDrawer, R.string.closeDrawer){

            @Override
            public void onDrawerClosed(View drawerView) {
                // Code here will be triggered once the drawer closes as we don't want anything to happen so we leave this blank
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Code here will be triggered once the drawer open as we don't want anything to happen so we leave this blank
                super.onDrawerOpened(drawerView);
            }
        };
        //setting the actionbarToggle to drawer layout
        drawer.setDrawerListener(actionBarDrawerToggle);
        // syncState runs before the indicator is disabled, so the toggle shows no drawer icon. The
        // drawer is then opened only through filterFab or openDrawer().
        actionBarDrawerToggle.syncState();
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        // This asks the framework to rebuild the options menu, since the toggle's state has just
        // changed.
        invalidateOptionsMenu();

        doneFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close and dismissed the filters.
                if(drawer.isDrawerOpen(Gravity.END)){
                    drawer.closeDrawer(Gravity.RIGHT);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to consume a home or up click, and anything it ignores
        // goes to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState is repeated here because onPostCreate runs after any saved state has been
        // restored, so the toggle matches the drawer's restored open or closed state.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is forwarded the new configuration so it can refresh its resources after a
        // rotation or similar change.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open filter drawer, and only a back press with the drawer
        // already closed finishes the screen.
        if(drawer.isDrawerOpen(Gravity.END)){
            drawer.closeDrawer(Gravity.RIGHT);
        }else {
            finish();
        }
    }

    private void setLinear_filter() {
        filterFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fab acts as a toggle, opening the filter drawer when it is closed and
                // closing it when it is open.
                if(drawer.isDrawerOpen(navigationView)){
                    drawer.closeDrawer(navigationView);
                }else {
                    drawer.openDrawer(navigationView);
                    Log.e("abc","abc");
                }
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Any item chosen in the filter drawer closes it.
        drawer.closeDrawer(Gravity.END);
        // Returning true tells NavigationView that the item was handled and should be shown as
        // selected.
        return true;
    }

    public void openDrawer() {
        // This gives other code a way to open the filter panel without going through the fab.
        drawer.openDrawer(navigationView);
    }

    // Function to populate the shop products on the UI of the shop.
    private void fetchShopProducts(){

        // Clearing the already held product list.
        wholesaleShopProductsModelList.clear();

        // String request used for sending request to web server for the fetch the shop products.
        StringRequest stringRequestFetch = new StringRequest(Request.Method.POST, "http://munim-backend.example/munim/fetch_wholesale_products.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object containing a "product" array. A
                            // non-JSON body or a missing key throws a JSONException, which is
                            // caught below and shown as a toast.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("product");
                            Log.e("PRODUCT", "onResponse: " + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject_product = jsonArray.getJSONObject(i);

                                // Every key is required. A missing key, or an int field whose
                                // value cannot be read as a number, throws and stops the loop at
                                // that product.
                                WholesaleShopProductsModel obj = new WholesaleShopProductsModel(
                                        jsonObject_product.getString("product_id"),
                                        jsonObject_product.getInt("product_type"),
                                        jsonObject_product.getString("product_image"),
                                        jsonObject_product.getString("product_name"),
                                        jsonObject_product.getString("avg_rating"),
                                        jsonObject_product.getString("total_rating"),
                                        jsonObject_product.getString("wholesale_price"),
                                        jsonObject_product.getString("retail_price"),
                                        jsonObject_product.getInt("payment_mode"),
                                        jsonObject_product.getInt("min_qty"),
                                        jsonObject_product.getString("product_details"),
                                        jsonObject_product.getString("price_range")
                                );
                                // Products are appended in the same order as the server array, and
                                // the adapter rows follow that order.
                                wholesaleShopProductsModelList.add(obj);
                            }
                            // The adapter is built only after the whole loop. If one product fails
                            // to parse, the products before it stay in the shared list, but no new
                            // adapter is installed.
                            wholesaleShopProductsAdapter = new WholesaleShopProductsAdapter(wholesaleShopProductsModelList, shopPosition);
                            wholesaleProductRecyclerview.setAdapter(wholesaleShopProductsAdapter);
                            // The adapter receives the same list object that the loop filled, so
                            // this notify covers exactly the products just added.
                            wholesaleShopProductsAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON failures get the same generic message that the error listener
                            // uses for unclassified errors.
                            Toast.makeText(WholesaleShopProductsActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The order of these checks matters, because Volley's NoConnectionError is a
                // subclass of NetworkError. Testing it first gives a missing connection the
                // timeout message instead of the network one.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(WholesaleShopProductsActivity.this,"Connection Timeout. Please Try After Sometime",Toast.LENGTH_LONG).show();
                } else  if (error instanceof NetworkError) {
                    Toast.makeText(WholesaleShopProductsActivity.this,"Check Your Connection And Try Again",Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(WholesaleShopProductsActivity.this,"Server Is Down. Please Try After Sometime",Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(WholesaleShopProductsActivity.this,"An error occurred. Please try again later.",Toast.LENGTH_LONG).show();
                }

            }
        }) {
            // Filling fetch_shop_product request.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // The shop id from the intent is the only form field sent with this POST.
                hashMap.put("shop_id", shopId);
                return hashMap;
            }
        };

        // This policy replaces Volley's default and decides both the socket timeout and whether a
        // failed attempt is repeated.
        stringRequestFetch.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                // Volley reads this value in milliseconds, so each attempt waits up to 50 seconds
                // before a TimeoutError.
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                // No retry follows from this value, because retry() below rethrows on every call.
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                // Rethrowing ends the request after its first failed attempt and passes the same
                // error to onErrorResponse above.
                throw error;
            }
        });

        // The app's one request queue takes it.
        BackendRequest.queue(WholesaleShopProductsActivity.this).add(stringRequestFetch);
    }
}

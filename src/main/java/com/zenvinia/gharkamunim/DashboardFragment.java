/*
 * Builds the home dashboard screen: a horizontal strip of categories above a vertical list of
 * mixed rows (banner slider, product carousels, strip ads). onCreateView first fills both lists
 * with placeholder entries so the adapters have something to draw, then starts two Volley requests
 * whose listeners replace the placeholders with server data and notify the adapters. The fields
 * categoryModelList, sliderModelList, dashboardPageModelList and horizontalProductScrollModelList
 * are shared by the placeholder builders and the response handlers, which clear and refill them in
 * place. Swipe-to-refresh repeats the same placeholder-then-fetch cycle.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.zenvinia.gharkamunim.adapter.CategoryAdapter;
import com.zenvinia.gharkamunim.adapter.DashboardPageAdapter;
import com.zenvinia.gharkamunim.model.CategoryModel;
import com.zenvinia.gharkamunim.model.DashboardPageModel;
import com.zenvinia.gharkamunim.model.HorizontalProductScrollModel;
import com.zenvinia.gharkamunim.model.SliderModel;
import com.zenvinia.gharkamunim.model.WishlistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be an AppCompatActivity with a support action bar, and MainActivity.toolbar must
 * already be set, because onCreateView casts the activity and uses that static toolbar directly.
 */
public class DashboardFragment extends Fragment {

    private RecyclerView categoryRecyclerview;
    private CategoryAdapter categoryAdapter;
    /**
     * Backs the category strip; it holds six placeholders until the category response clears it
     * and fills it with real entries.
     */
    private List<CategoryModel> categoryModelList;
    /**
     * Slides for the banner row. The placeholder row and the real BANNER_SLIDER row both wrap this
     * same list object, so clearing it empties whichever banner row is currently shown.
     */
    private List<SliderModel> sliderModelList;
    /**
     * Rows of the vertical list. mDashboardPageAdapter is given this exact instance, so after the
     * adapter is built the list is only cleared and refilled, never reassigned.
     */
    private List<DashboardPageModel> dashboardPageModelList;
    private RecyclerView homePageRecyclerView;
    private DashboardPageAdapter mDashboardPageAdapter;

    /**
     * Product list for the garments carousel. The placeholder row from fakeSliderAd and the real
     * garments row built from the response share it, and the banner response clears it before
     * refilling.
     */
    List<HorizontalProductScrollModel> horizontalProductScrollModelList;


    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Source of the random rating counts attached to each wishlist entry. It is created in
     * onCreateView before any fetch starts, which the response handler depends on.
     */
    private Random rand;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must stay
     * and must not take arguments.
     */
    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters here. Each list field is created before the placeholder builder that fills it,
     * and the placeholders are added before the network requests are queued, so the screen draws
     * at once and the responses later overwrite the same lists.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Home");

        MainActivity.toolbar.setBackgroundColor(getResources().getColor(R.color.logoTextColor));

        categoryRecyclerview = view.findViewById(R.id.category_recyclerview);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.logoTextColor));

        rand = new Random();

        // Asks the activity to rebuild its options menu so the menu matches this screen.
        getActivity().invalidateOptionsMenu();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The up arrow is disabled on the line before, so the navigation slot shows the menu icon
        // instead.
        MainActivity.toolbar.setNavigationIcon(R.drawable.menu);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Easyway");

        //category recyclerview code
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Categories scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryRecyclerview.setLayoutManager(linearLayoutManager);

        categoryModelList = new ArrayList<>();
        // The placeholders go in first. The request on the next line replaces them when its
        // response arrives.
        fakeCategoryLoading();
        fetchCategoryNameAndIcon();
        // Must exist before fakeSliderAd runs below, because that method adds nine placeholder
        // products to it.
        horizontalProductScrollModelList = new ArrayList<>();


        homePageRecyclerView = view.findViewById(R.id.dashboard_recyclerview);
        LinearLayoutManager testingLayoutManager = new LinearLayoutManager(getContext());
        testingLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        homePageRecyclerView.setLayoutManager(testingLayoutManager);

        dashboardPageModelList = new ArrayList<>();

        // The adapter keeps a reference to dashboardPageModelList, so later clear/add calls
        // followed by notifyDataSetChanged update what is shown.
        mDashboardPageAdapter = new DashboardPageAdapter(dashboardPageModelList);
        homePageRecyclerView.setAdapter(mDashboardPageAdapter);

        sliderModelList = new ArrayList<SliderModel>();
        fakeSliderAd();
        fetchBannerSliderAndStripAd(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner for the duration of the refresh.
                swipeRefreshLayout.setRefreshing(true);
                //Clearing Old Items Here
                sliderModelList.clear();
                // The six category placeholders are added again just below, and the category
                // request started by the fetch replaces them.
                categoryModelList.clear();
                dashboardPageModelList.clear();

                //Add Fake Loading Items Here
                fakeCategoryLoading();
                fakeSliderAd();
                // Draws the fresh placeholder rows right away, before any response arrives.
                mDashboardPageAdapter.notifyDataSetChanged();
                // true stops the spinner immediately and also refetches categories, so one pull
                // refreshes both lists.
                fetchBannerSliderAndStripAd(true);
            }
        });
        return view;
    }

    /**
     * Adds six identical placeholder categories (image "null", empty name, id "-1") and installs a
     * new adapter over the same list, so the strip has items before the network answers.
     */
    private void fakeCategoryLoading() {
        categoryModelList.add(new CategoryModel("null", "","-1"));
        categoryModelList.add(new CategoryModel("null", "","-1"));
        categoryModelList.add(new CategoryModel("null", "","-1"));
        categoryModelList.add(new CategoryModel("null", "","-1"));
        categoryModelList.add(new CategoryModel("null", "","-1"));
        categoryModelList.add(new CategoryModel("null", "","-1"));

        // A new adapter is created on each call. It wraps the same categoryModelList, so it sees
        // entries added later.
        categoryAdapter = new CategoryAdapter(categoryModelList);
        categoryRecyclerview.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the placeholder dashboard: a banner row with three white slides, a "Garments"
     * carousel of nine placeholder products, then one strip ad row, in that order.
     */
    private void fakeSliderAd() {
        sliderModelList.add(new SliderModel("null","#FFFFFF"));
        sliderModelList.add(new SliderModel("null","#FFFFFF"));
        sliderModelList.add(new SliderModel("null","#FFFFFF"));
        // The row wraps sliderModelList itself rather than a copy, which is why the response
        // handler can clear and refill that list.
        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.BANNER_SLIDER, sliderModelList));

        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        horizontalProductScrollModelList.add(new HorizontalProductScrollModel("1", "null", "", "", "", ""));
        // Wraps the shared horizontalProductScrollModelList. The real garments row built later
        // wraps the same list.
        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW,"Garments" ,"#FFFFFF", horizontalProductScrollModelList));
        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.STRIP_AD_BANNER, "null", "#FFFFFF"));
    }

    /**
     * Posts fpage=HOME and rebuilds every dashboard row from the reply. refreshing is true only
     * when called from swipe-to-refresh; it then stops the spinner and re-requests categories
     * before sending this request.
     */
    private void fetchBannerSliderAndStripAd(boolean refreshing) {
        if (refreshing) {
            swipeRefreshLayout.setRefreshing(false);
            fetchCategoryNameAndIcon();
        }

        // POST with the form body from getParams below. The listener runs when Volley delivers the
        // reply.
        StringRequest request = new StringRequest(Request.Method.POST, "http://shop-server.example/munim/fetch_banner_and_strip_ad.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);

                    // All eight arrays are read before anything is cleared. If any key is missing,
                    // getJSONArray throws, the catch block shows a toast, and the placeholder rows
                    // stay as they were.
                    JSONArray bannerJsonArray = json.getJSONArray("banner");
                    JSONArray stripJsonArray = json.getJSONArray("strip");
                    JSONArray groceriesJsonArray = json.getJSONArray("groceries");
                    JSONArray beautyJsonArray = json.getJSONArray("beauty");
                    JSONArray garmentsJsonArray = json.getJSONArray("garments");
                    JSONArray foodsJsonArray = json.getJSONArray("foods");
                    JSONArray mobileJsonArray = json.getJSONArray("mobile");
                    JSONArray todayJsonArray = json.getJSONArray("today");

                    //Banner
                    sliderModelList.clear();
                    // From here on the lists are rebuilt from scratch. An exception thrown later
                    // in the loops leaves them partly rebuilt, and the notify call at the end is
                    // not reached.
                    dashboardPageModelList.clear();
                    // Cleared rather than replaced, because the garments row below reuses this
                    // field list.
                    horizontalProductScrollModelList.clear();

                    // Each banner object supplies an image and a background colour, one slide per
                    // element.
                    for (int x = 0; x < bannerJsonArray.length(); x++) {
                        JSONObject bannerObject = bannerJsonArray.getJSONObject(x);
                        sliderModelList.add(new SliderModel(bannerObject.getString("image"), bannerObject.getString("background")));
                    }
                    // The banner row is always the first row. It is added even when the array is
                    // empty, in which case it has zero slides.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.BANNER_SLIDER, sliderModelList));
                    //Banner End

                    //Garment
                    String garmentsCategoryBackground = null;
                    // The title and background are overwritten by every item, so the last item's
                    // values win. With an empty array both stay null and the row is still added.
                    String garmentsCategoryTitle = null;

                    List<WishlistModel> garmentsWishlistModelList = new ArrayList<>();

                    // Each garment object feeds two models: a carousel item and a wishlist entry
                    // with extra price and stock fields.
                    for (int y = 0; y < garmentsJsonArray.length(); y++) {
                        JSONObject garmentsObject = garmentsJsonArray.getJSONObject(y);
                        garmentsCategoryBackground = garmentsObject.getString("background");
                        garmentsCategoryTitle = garmentsObject.getString("title");

                        horizontalProductScrollModelList.add(new HorizontalProductScrollModel(garmentsObject.getString("id"), garmentsObject.getString("image"), garmentsObject.getString("name"), garmentsObject.getString("desc"), garmentsObject.getString("price"), garmentsObject.getString("shop_id")));

                        String gProID = garmentsObject.getString("id");
                        String gProImage = garmentsObject.getString("image");
                        String gProTitle = garmentsObject.getString("name");

                        // nextInt(10) yields 0–9, and nextInt(9999) on the next line yields
                        // 0–9998. Neither comes from the server.
                        long gProRating = rand.nextInt(10);
                        long gProTotalRating = rand.nextInt(9999);
                        // A whole number from 40 to 50 inclusive is divided by 10 on the next
                        // line. Because the variable is a double, this gives 4.0–5.0; for example,
                        // 43 becomes 4.3.
                        double gProAverageRating = generateRandomIntIntRange(40,50);

                        gProAverageRating = gProAverageRating/10;

                        String gProPrice = garmentsObject.getString("price");
                        String gProActualPrice = garmentsObject.getString("aprice");
                        String gProDiscount = garmentsObject.getString("discount");
                        String gProInStock = garmentsObject.getString("inStock");
                        String gProShopID = garmentsObject.getString("shop_id");

                        garmentsWishlistModelList.add(new WishlistModel(gProID, gProImage, gProTitle, gProRating, gProTotalRating, gProAverageRating, gProPrice, gProActualPrice, gProDiscount, gProInStock, gProShopID));
                    }
                    // Garments row: it holds both the shared carousel list and the wishlist list
                    // built in this loop.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW, garmentsCategoryTitle, garmentsCategoryBackground, horizontalProductScrollModelList, garmentsWishlistModelList));
                    //Garments End

                    for (int s = 0; s < stripJsonArray.length(); s++) {
                        // The whole strip array is added here, and again after groceries and after
                        // mobile. For example, two strip ads produce six strip rows in total.
                        JSONObject stripObject = stripJsonArray.getJSONObject(s);
                        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.STRIP_AD_BANNER, stripObject.getString("image"), stripObject.getString("background")));
                    }

                    //Today Best Start

                    List<HorizontalProductScrollModel> todayHorizontalProductScrollModelList = new ArrayList<>();

                    // Unlike the other sections, the today row is added only when the array has
                    // items.
                    if (todayJsonArray.length() != 0) {

                        String todayBackground = null;
                        String todayCategoryTitle = null;

                        for (int t = 0; t < todayJsonArray.length(); t++) {
                            JSONObject todayObject = todayJsonArray.getJSONObject(t);
                            todayBackground = todayObject.getString("background");
                            todayCategoryTitle = todayObject.getString("title");

                            String tProID = todayObject.getString("id");
                            String tProImage = todayObject.getString("image");
                            String tProTitle = todayObject.getString("name");
                            String tProDesc = todayObject.getString("desc");
                            String tProPrice = todayObject.getString("price");
                            String tProShopID = todayObject.getString("shop_id");

                            todayHorizontalProductScrollModelList.add(new HorizontalProductScrollModel(tProID, tProImage, tProTitle, tProDesc, tProPrice, tProShopID));

                        }

                        // This row type gets carousel items only; no wishlist list is built for
                        // it.
                        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.TODAY_PRODUCT_VIEW, todayCategoryTitle, todayBackground, todayHorizontalProductScrollModelList));
                    }

                    //Today Best End

                    //Beauty
                    String beautyCategoryBackground = null;
                    // Beauty follows the garments pattern but uses freshly created lists instead
                    // of the shared field.
                    String beautyCategoryTitle = null;

                    List<WishlistModel> beautyWishlistModelList = new ArrayList<>();
                    // A fresh list per section keeps each carousel's items separate.
                    List<HorizontalProductScrollModel> beautyHorizontalProductScrollModelList = new ArrayList<>();

                    for (int b = 0; b < beautyJsonArray.length(); b++) {
                        JSONObject beautyObject = beautyJsonArray.getJSONObject(b);
                        beautyCategoryBackground = beautyObject.getString("background");
                        beautyCategoryTitle = beautyObject.getString("title");

                        beautyHorizontalProductScrollModelList.add(new HorizontalProductScrollModel(beautyObject.getString("id"), beautyObject.getString("image"), beautyObject.getString("name"), beautyObject.getString("desc"), beautyObject.getString("price"), beautyObject.getString("shop_id")));

                        String bProID = beautyObject.getString("id");
                        String bProImage = beautyObject.getString("image");
                        String bProTitle = beautyObject.getString("name");

                        long bProRating = rand.nextInt(10);
                        long bProTotalRating = rand.nextInt(9999);
                        double bProAverageRating = generateRandomIntIntRange(40,50);

                        bProAverageRating = bProAverageRating/10;

                        String bProPrice = beautyObject.getString("price");
                        String bProActualPrice = beautyObject.getString("aprice");
                        String bProDiscount = beautyObject.getString("discount");
                        String bProInStock = beautyObject.getString("inStock");
                        String bProShopID = beautyObject.getString("shop_id");

                        beautyWishlistModelList.add(new WishlistModel(bProID, bProImage, bProTitle, bProRating, bProTotalRating, bProAverageRating, bProPrice, bProActualPrice, bProDiscount, bProInStock, bProShopID));
                    }

                    // Always added. An empty beauty array gives a row with null title, null
                    // background and no items.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW, beautyCategoryTitle, beautyCategoryBackground, beautyHorizontalProductScrollModelList, beautyWishlistModelList));
                    //Beauty End

                    //Grocery
                    String groceriesCategoryBackground = null;
                    // Groceries repeat the same pattern, with the title and background again taken
                    // from the last item.
                    String groceriesCategoryTitle = null;

                    List<WishlistModel> groceriesWishlistModelList = new ArrayList<>();
                    // Fresh carousel list for groceries.
                    List<HorizontalProductScrollModel> groceriesHorizontalProductScrollModelList = new ArrayList<>();

                    for (int g = 0; g < groceriesJsonArray.length(); g++) {
                        JSONObject groceriesObject = groceriesJsonArray.getJSONObject(g);
                        groceriesCategoryBackground = groceriesObject.getString("background");
                        groceriesCategoryTitle = groceriesObject.getString("title");

                        groceriesHorizontalProductScrollModelList.add(new HorizontalProductScrollModel(groceriesObject.getString("id"), groceriesObject.getString("image"), groceriesObject.getString("name"), groceriesObject.getString("desc"), groceriesObject.getString("price"), groceriesObject.getString("shop_id")));

                        String gProID = groceriesObject.getString("id");
                        String gProImage = groceriesObject.getString("image");
                        String gProTitle = groceriesObject.getString("name");

                        long gProRating = rand.nextInt(10);
                        long gProTotalRating = rand.nextInt(9999);
                        double gProAverageRating = generateRandomIntIntRange(40,50);

                        gProAverageRating = gProAverageRating/10;

                        String gProPrice = groceriesObject.getString("price");
                        String gProActualPrice = groceriesObject.getString("aprice");
                        String gProDiscount = groceriesObject.getString("discount");
                        String gProInStock = groceriesObject.getString("inStock");
                        String gProShopID = groceriesObject.getString("shop_id");

                        groceriesWishlistModelList.add(new WishlistModel(gProID, gProImage, gProTitle, gProRating, gProTotalRating, gProAverageRating, gProPrice, gProActualPrice, gProDiscount, gProInStock, gProShopID));
                    }

                    // Groceries row, added even when the array is empty.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW, groceriesCategoryTitle, groceriesCategoryBackground, groceriesHorizontalProductScrollModelList, groceriesWishlistModelList));
                    //Grocery End

                    for (int s = 0; s < stripJsonArray.length(); s++) {
                        // Second copy of the strip rows, placed between groceries and foods.
                        JSONObject stripObject = stripJsonArray.getJSONObject(s);
                        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.STRIP_AD_BANNER, stripObject.getString("image"), stripObject.getString("background")));
                    }

                    //Foods
                    String foodsCategoryBackground = null;
                    // Foods use the same per-item parsing and random ratings as the sections
                    // above.
                    String foodsCategoryTitle = null;

                    List<WishlistModel> foodsWishlistModelList = new ArrayList<>();
                    List<HorizontalProductScrollModel> foodsHorizontalProductScrollModelList = new ArrayList<>();

                    for (int f = 0; f < foodsJsonArray.length(); f++) {
                        JSONObject foodsObject = foodsJsonArray.getJSONObject(f);
                        foodsCategoryBackground = foodsObject.getString("background");
                        foodsCategoryTitle = foodsObject.getString("title");

                        foodsHorizontalProductScrollModelList.add(new HorizontalProductScrollModel(foodsObject.getString("id"), foodsObject.getString("image"), foodsObject.getString("name"), foodsObject.getString("desc"), foodsObject.getString("price"), foodsObject.getString("shop_id")));

                        String fProID = foodsObject.getString("id");
                        String fProImage = foodsObject.getString("image");
                        String fProTitle = foodsObject.getString("name");

                        long fProRating = rand.nextInt(10);
                        long fProTotalRating = rand.nextInt(9999);
                        double fProAverageRating = generateRandomIntIntRange(40,50);

                        fProAverageRating = fProAverageRating/10;

                        String fProPrice = foodsObject.getString("price");
                        String fProActualPrice = foodsObject.getString("aprice");
                        String fProDiscount = foodsObject.getString("discount");
                        String fProInStock = foodsObject.getString("inStock");
                        String fProShopID = foodsObject.getString("shop_id");

                        foodsWishlistModelList.add(new WishlistModel(fProID, fProImage, fProTitle, fProRating, fProTotalRating, fProAverageRating, fProPrice, fProActualPrice, fProDiscount, fProInStock, fProShopID));
                    }

                    // Foods row, added even when the array is empty.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW, foodsCategoryTitle, foodsCategoryBackground, foodsHorizontalProductScrollModelList, foodsWishlistModelList));

                    //Foods End

                    //Mobile
                    String mobileCategoryBackground = null;
                    // Mobile is the last product section.
                    String mobileCategoryTitle = null;

                    List<WishlistModel> mobileWishlistModelList = new ArrayList<>();
                    List<HorizontalProductScrollModel> mobileHorizontalProductScrollModelList = new ArrayList<>();

                    for (int m = 0; m < mobileJsonArray.length(); m++) {
                        JSONObject mobileObject = mobileJsonArray.getJSONObject(m);
                        mobileCategoryBackground = mobileObject.getString("background");
                        mobileCategoryTitle = mobileObject.getString("title");

                        mobileHorizontalProductScrollModelList.add(new HorizontalProductScrollModel(mobileObject.getString("id"), mobileObject.getString("image"), mobileObject.getString("name"), mobileObject.getString("desc"), mobileObject.getString("price"), mobileObject.getString("shop_id")));

                        String mProID = mobileObject.getString("id");
                        String mProImage = mobileObject.getString("image");
                        String mProTitle = mobileObject.getString("name");

                        long mProRating = rand.nextInt(10);
                        long mProTotalRating = rand.nextInt(9999);
                        double mProAverageRating = generateRandomIntIntRange(40,50);

                        mProAverageRating = mProAverageRating/10;

                        String mProPrice = mobileObject.getString("price");
                        String mProActualPrice = mobileObject.getString("aprice");
                        String mProDiscount = mobileObject.getString("discount");
                        String mProInStock = mobileObject.getString("inStock");
                        String mProShopID = mobileObject.getString("shop_id");

                        mobileWishlistModelList.add(new WishlistModel(mProID, mProImage, mProTitle, mProRating, mProTotalRating, mProAverageRating, mProPrice, mProActualPrice, mProDiscount, mProInStock, mProShopID));
                    }

                    // Mobile row, added even when the array is empty.
                    dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.HORIZONTAL_PRODUCT_VIEW, mobileCategoryTitle, mobileCategoryBackground, mobileHorizontalProductScrollModelList, mobileWishlistModelList));
                    //Mobile End

                    for (int s = 0; s < stripJsonArray.length(); s++) {
                        // Third copy of the strip rows. The final order is banner, garments,
                        // strips, today (if present), beauty, groceries, strips, foods, mobile,
                        // strips.
                        JSONObject stripObject = stripJsonArray.getJSONObject(s);
                        dashboardPageModelList.add(new DashboardPageModel(DashboardPageModel.STRIP_AD_BANNER, stripObject.getString("image"), stripObject.getString("background")));
                    }

                    // A single notify after the full rebuild redraws the whole list once.
                    mDashboardPageAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Parse failures only log and show a toast. The lists keep whatever state they
                    // reached when the exception was thrown.
                    e.printStackTrace();
                    Toast.makeText(getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before the NetworkError branch to get the timeout message.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getContext(), "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    // Raised by Volley for server error status codes.
                    Toast.makeText(getContext(), "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    // Covers any other VolleyError, such as parse or auth errors.
                    Toast.makeText(getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the form body of the POST. The single field fpage=HOME selects the home
                // page data.
                Map<String, String> pMap = new HashMap();

                pMap.put("fpage", "HOME");

                return pMap;
            }
        };

        // 50 s timeout; no retry: a failed attempt goes to the error listener
        request.setRetryPolicy(new RetryPolicy() {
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

        // Obtains the queue from the BackendRequest helper. Adding the request starts it
        // asynchronously, and the listeners above run later on the main thread.
        RequestQueue requestQueue = BackendRequest.queue(getContext());
        requestQueue.add(request);

    }

    /**
     * GETs the category list (ctype=C) and swaps the placeholder categories for real ones. The
     * reply must have a "categories" array whose objects carry image, cname and cid.
     */
    private void fetchCategoryNameAndIcon() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://shop-server.example/munim/fetch_category.php?ctype=C", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The placeholders are dropped before the array is read. If the key is
                    // missing, the catch block runs with the list already empty.
                    categoryModelList.clear();

                    JSONArray jsonArray = response.getJSONArray("categories");

                    for (int x = 0; x < jsonArray.length(); x++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(x);
                        // The arguments follow the same order as the placeholders: image, name,
                        // id.
                        categoryModelList.add(new CategoryModel(jsonObject.getString("image"), jsonObject.getString("cname"),jsonObject.getString("cid")));
                    }

                    // Installs a new adapter over the refilled list, just as fakeCategoryLoading
                    // does.
                    categoryAdapter = new CategoryAdapter(categoryModelList);
                    categoryRecyclerview.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same error-to-message mapping as the banner request, with the same ordering
                // requirement for NoConnectionError.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(getContext(), "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getContext(), "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        RequestQueue requestQueue = BackendRequest.queue(getContext());
        requestQueue.add(request);

    }

    /**
     * Returns a uniform whole number from min to max inclusive: nextInt(max - min + 1) gives
     * 0..max-min, then min is added. For 40 and 50, nextInt(11) gives 0–10, which becomes 40–50.
     * If max is less than min, nextInt receives a non-positive bound and throws
     * IllegalArgumentException.
     */
    public static int generateRandomIntIntRange(int min, int max) {
        // A new Random is created on every call because the method is static and cannot use the
        // instance field rand.
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

}

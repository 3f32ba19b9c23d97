/*
 * Drives the home screen of the app against a stub server and checks what it shows and where its
 * taps lead. Each test starts the app, or signs in, through helpers inherited from AppTest, and
 * reads the screen through its RecyclerViews. The stub server's in-memory data (store) and its
 * failing and calls tables let a test change or refuse answers and count requests. The two static
 * helpers turn list rows into text or pick a feed section by its title.
 */
package com.zenvinia.gharkamunim;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    /**
     * Collects the text of view id from each adapter position, skipping rows that lack that view,
     * so result indices need not match adapter positions.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView text = row(list, i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Searches the feed from position 0 upward and returns the first row whose section title
     * equals title; the loop has no upper bound of its own.
     */
    private static View section(RecyclerView feed, String title) {
        for (int i = 0; ; i++) {
            TextView text = row(feed, i).findViewById(R.id.horizontal_scroll_layout_title);
            if (text != null && text.getText().toString().equals(title)) {
                return row(feed, i);
            }
        }
    }

    @Test
    public void homeScreenShowsTheServersCategoriesAndSections() throws Exception {
        MainActivity main = startApp();
        // The banner call is awaited first so that the dashboard's requests have been made before
        // the lists are read.
        awaitCall("fetch_banner_and_strip_ad");

        assertEquals("Easyway", main.getSupportActionBar().getTitle());
        RecyclerView categories = main.findViewById(R.id.category_recyclerview);
        // Categories arrive asynchronously, so the test polls until Garments appears before it
        // checks the order of the names.
        await(() -> texts(categories, R.id.category_name).contains("Garments"));
        assertEquals("Beauty", texts(categories, R.id.category_name).get(1));

        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        List<String> titles = texts(feed, R.id.horizontal_scroll_layout_title);
        assertTrue(titles.toString(), titles.contains("Garments"));
        assertTrue(titles.toString(), titles.contains("Today's Deals"));
        // The test expects the Garments section at feed position 1 and its first product to be the
        // kurta.
        View garments = row(feed, 1);
        RecyclerView products = garments.findViewById(R.id.horizontal_scroll_layout_recyclerview);
        assertEquals("cotton kurta", text(products.getChildAt(0), R.id.h_s_product_title));
    }

    @Test
    public void drawerReachesEveryScreen() throws Exception {
        MainActivity main = signInAsAsha();
        // Each pair maps a drawer item to the fragment it must place in main_frame_layout;
        // nav_home comes last so the loop ends back on the dashboard.
        Object[][] fragments = {{R.id.nav_my_orders, MyOrdersFragment.class}, {R.id.nav_my_rewards, MyRewardsFragment.class},
                {R.id.nav_my_cart, MyCartFragment.class}, {R.id.nav_my_wishlist, MyWishlistFragment.class},
                {R.id.nav_my_account, MyAccountFragment.class}, {R.id.nav_wholesale_shops, WholesaleShopsFragment.class},
                {R.id.nav_selfies, ViewAllSelfieFragment.class}, {R.id.nav_my_points, MyPointsFragment.class},
                {R.id.nav_home, DashboardFragment.class}};
        for (Object[] item : fragments) {
            openDrawerItem(main, (Integer) item[0]);
            assertEquals(item[1], main.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout).getClass());
        }
        // These items start activities instead, so the check compares the class name of the next
        // started intent.
        Object[][] activities = {{R.id.nav_play_quiz, PlayQuizActivity.class}, {R.id.nav_spin_and_win, PaidSpinActivity.class},
                {R.id.nav_sign_in, LoginActivity.class}};
        for (Object[] item : activities) {
            openDrawerItem(main, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        shadowOf(main).clickMenuItem(R.id.cart_icon);
        // The toolbar cart icon swaps in the cart fragment asynchronously, hence the await.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_frame_layout) instanceof MyCartFragment);
        // Setting the static showCart flag before start makes the new MainActivity open on the
        // cart, and the flag is reset to false once it has been used.
        MainActivity.showCart = true;
        assertEquals(MyCartFragment.class, startApp().getSupportFragmentManager().findFragmentById(R.id.main_frame_layout).getClass());
        assertFalse(MainActivity.showCart);
    }

    @Test
    public void pullToRefreshReloadsCategoriesAndSections() throws Exception {
        MainActivity main = startApp();
        awaitCall("fetch_banner_and_strip_ad");
        // The stored category and section titles are changed only after the first load, so the new
        // names can appear only through a reload.
        store.find("categories", "cid", "1").put("cname", "Fashion");
        store.data.getJSONObject("sections").getJSONObject("garments").put("title", "Ethnic Wear");
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        RecyclerView categories = main.findViewById(R.id.category_recyclerview);
        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        await(() -> texts(categories, R.id.category_name).contains("Fashion") && texts(feed, R.id.horizontal_scroll_layout_title).contains("Ethnic Wear"));
        // Once both lists show the new names, the spinner must have been turned off.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void productOpensItsDetailsAndViewAllListsItsSection() throws Exception {
        MainActivity main = startApp();
        awaitCall("fetch_banner_and_strip_ad");
        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        View beauty = section(feed, "Beauty");
        // The second product of the Beauty section is expected to carry product id 104 and shop id
        // 13 in the details intent.
        row(beauty.findViewById(R.id.horizontal_scroll_layout_recyclerview), 1).performClick();
        ProductDetailsActivity details = next(main);
        assertEquals("104", details.getIntent().getStringExtra("product_id"));
        assertEquals("13", details.getIntent().getStringExtra("shop_id"));
        await(() -> text(details.getWindow().getDecorView(), R.id.product_title).equals("Matte Lipstick"));

        beauty.findViewById(R.id.horizontal_scroll_view_all_btn).performClick();
        ViewAllActivity viewAll = next(main);
        assertEquals("Beauty", viewAll.getSupportActionBar().getTitle());
        // View All lists the section's products with their titles in lower case, in this order.
        assertEquals(Arrays.asList("aloe face cream", "matte lipstick"), texts(viewAll.findViewById(R.id.recycler_view), R.id.product_title));
    }

    @Test
    public void serverDownShowsTheTimeoutToast() throws Exception {
        // With the stub server stopped, requests time out; the feed still shows a Garments section
        // at position 1 and the activity stays open.
        StubServer.stop();
        MainActivity main = startApp();
        awaitToast("Connection Timeout. Please Try After Sometime");
        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        assertEquals("Garments", text(row(feed, 1), R.id.horizontal_scroll_layout_title));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aFeedCallTheServerRefusesIsReportedAndNotRepeated() throws Exception {
        // A 401 on the feed call must give the generic error toast, and the count of 1 shows the
        // call is not repeated.
        StubServer.failing.put("fetch_banner_and_strip_ad", 401);
        startApp();
        awaitToast("An error occurred. Please try again later.");
        assertEquals(1, calls("fetch_banner_and_strip_ad"));
    }

    @Test
    public void theScreensCallsShareOneRequestQueue() throws Exception {
        openProduct(startApp(), 0);
        // Volley starts four NetworkDispatcher threads per RequestQueue, so at most four live ones
        // means one queue is shared; the await lets threads from earlier queues finish.
        await(() -> Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher && thread.isAlive()).count() <= 4);
    }
}

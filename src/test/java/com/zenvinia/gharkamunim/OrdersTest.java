/*
 * Exercises the My Orders list and the order details screen against the stub server, covering
 * status text, star ratings and the delivery tracker. The main field holds the signed-in
 * MainActivity of the current test and must be set before myOrders or open is called. Each of
 * those two helpers clears StubServer.calls before acting, so a later awaitCall or calls count
 * sees only the request it triggers. The static helpers reduce screens to strings or counts: stars
 * counts lit stars, tracker gives green stages over full bars, and screen joins the details fields
 * with bars.
 */
package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersTest extends AppTest {

    private MainActivity main;

    /**
     * Opens My Orders from the drawer, waits for the list request, then polls until all five order
     * rows are bound.
     */
    private RecyclerView myOrders() throws Exception {
        StubServer.calls.clear();
        openDrawerItem(main, R.id.nav_my_orders);
        awaitCall("fetch_my_orders");
        RecyclerView list = main.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 5);
        return list;
    }

    /**
     * Taps a row, takes the activity it starts from from, and waits for the details request before
     * returning.
     */
    private OrderDetailsActivity open(Activity from, View row) throws Exception {
        StubServer.calls.clear();
        row.performClick();
        OrderDetailsActivity details = next(from);
        awaitCall("fetch_my_order_details");
        return details;
    }

    /** How many of the views are tinted in the colour. */
    private static int tinted(int colour, ImageView... views) {
        int n = 0;
        for (ImageView view : views) {
            // A view with no tint list counts as not tinted rather than failing.
            n += view.getImageTintList() != null && view.getImageTintList().getDefaultColor() == colour ? 1 : 0;
        }
        return n;
    }

    private static int stars(View root) {
        ViewGroup container = root.findViewById(R.id.rate_now_container);
        ImageView[] stars = new ImageView[container.getChildCount()];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = (ImageView) container.getChildAt(i);
        }
        // Collects every child of rate_now_container as a star and counts those tinted 0xffffbb00;
        // three lit stars out of five give 3.
        return tinted(0xffffbb00, stars);
    }

    /** Tracker: green stages and full bars, e.g. "3/2". */
    private static String tracker(OrderDetailsActivity d) {
        int bars = 0;
        // A bar counts only at progress 100; a half-filled bar adds nothing.
        for (int id : new int[]{R.id.order_packed_progress, R.id.packed_shipping_progress, R.id.shipping_delivered_progress}) {
            bars += ((ProgressBar) d.findViewById(id)).getProgress() == 100 ? 1 : 0;
        }
        // For a shipped order, three green indicators and two full bars give 3/2, while a
        // delivered one gives 4/3.
        return tinted(0xff4da721, d.findViewById(R.id.order_indicator), d.findViewById(R.id.packed_indicator),
                d.findViewById(R.id.shipped_indicator), d.findViewById(R.id.delivered_indicator)) + "/" + bars;
    }

    private static String screen(View root) {
        // The product title is read inside the seller name's parent, so it comes from the block
        // holding the seller, not from any other product_title view elsewhere on the screen.
        return text((View) root.findViewById(R.id.seller_name_tv).getParent(), R.id.product_title) + "|" + text(root, R.id.full_name) + "|" + text(root, R.id.address) + "|"
                + text(root, R.id.address_pincode) + "|" + text(root, R.id.total_items) + "|" + text(root, R.id.total_items_price) + "|"
                + text(root, R.id.delivery_price) + "|" + text(root, R.id.total_price) + "|" + text(root, R.id.saved_amount) + "|"
                + text(root, R.id.seller_name_tv) + "|" + text(root, R.id.product_price_per_piece) + "|" + text(root, R.id.product_qty);
    }

    private static View root(OrderDetailsActivity d) {
        // Reading from android.R.id.content lets the same helpers serve list rows and whole
        // screens.
        return d.findViewById(android.R.id.content);
    }

    @Test
    public void myOrdersListsStatusesAndARowOpensItsDetails() throws Exception {
        main = signInAsAsha();
        RecyclerView list = myOrders();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each row becomes title, status line and lit-star count; only the fourth order, the
            // face cream, has a stored rating, of 5.
            rows.add(text(row(list, i), R.id.product_title) + "|" + text(row(list, i), R.id.order_delivered_status) + "|" + stars(row(list, i)));
        }
        assertEquals(Arrays.asList("cotton kurta|Order Status : Delivered|0", "basmati rice 5 kg|Order Status : Shipped|0",
                "smartphone 4g|Order Status : Ordered|0", "aloe face cream|Order Status : Delivered|5",
                "mango pickle|Order Status : Cancelled|0"), rows);

        OrderDetailsActivity details = open(main, row(list, 0));
        assertEquals("Order ID - OD1159721871387450007001", text(root(details), R.id.order_id_tv));
        assertEquals("Cotton Kurta|Asha Verma|12b Sunrise Apartments, Mg Road, Near City Mall, Pune, Maharashtra|Pincode - 411001"
                + "|Price(2 items)|₹ 1048/-|FREE|₹ 1048/-|You saved ₹ 401/- on this order|Seller - Sharma Textiles|₹ 499/-|Qty: 1",
                screen(root(details)));
        assertEquals("4/3", tracker(details));
        // The details request must carry the signed-in user's id as the JSON string 1.
        assertTrue(StubServer.calls.toString(), StubServer.calls.toString().contains("\"user_id\":\"1\""));

        OrderDetailsActivity ordered = open(main, row(list, 2));
        // An order that is only placed lights just the first stage and fills no bar, so 1/0.
        assertEquals("1/0", tracker(ordered));
        assertEquals("Your Order Will Deliver By Above Mentioned Date", text(root(ordered), R.id.delivered_body));
        OrderDetailsActivity paidDelivery = open(main, row(list, 3));
        // The fourth order is expected to charge ₹ 40 for delivery, where the first shows FREE.
        assertEquals("₹ 40/-", text(root(paidDelivery), R.id.delivery_price));
        assertEquals(5, stars(root(paidDelivery)));
    }

    @Test
    public void theOtherItemOfTheOrderShowsAndOpensItsOwnDetails() throws Exception {
        main = signInAsAsha();
        OrderDetailsActivity kurta = open(main, row(myOrders(), 0));
        ViewGroup parent = kurta.findViewById(R.id.parent_layout);
        // The first child of parent_layout is the order's other item, here the rice, with its own
        // status.
        View rice = parent.getChildAt(0);
        assertEquals("basmati rice 5 kg|Shipped", text(rice, R.id.product_title) + "|" + text(rice, R.id.order_delivered_status));

        OrderDetailsActivity riceDetails = open(kurta, rice);
        // Opening the other item finishes the current details screen instead of stacking a second
        // one.
        assertTrue(kurta.isFinishing());
        assertTrue(screen(root(riceDetails)), screen(root(riceDetails)).startsWith("Basmati Rice 5 Kg|"));
        assertEquals("Seller - Annapurna Stores", text(root(riceDetails), R.id.seller_name_tv));
        assertEquals("3/2", tracker(riceDetails));
        View kurtaRow = ((ViewGroup) riceDetails.findViewById(R.id.parent_layout)).getChildAt(0);
        assertEquals("cotton kurta", text(kurtaRow, R.id.product_title));
    }

    @Test
    public void theFourthStarStoresRating4AndASecondRatingUpdatesIt() throws Exception {
        main = signInAsAsha();
        OrderDetailsActivity kurta = open(main, row(myOrders(), 0));
        ((ViewGroup) kurta.findViewById(R.id.rate_now_container)).getChildAt(3).performClick();
        awaitCall("add_comment_rating");
        JSONObject rating = store.find("ratings", "uid", "1", "pid", "101");
        assertEquals("4|Good", rating.getString("rating") + "|" + rating.getString("comment"));
        assertTrue(StubServer.calls.toString().contains("\"update\":\"F\""));
        assertEquals(4, stars(root(kurta)));

        RecyclerView list = myOrders();
        // The list row for the same product shows the new rating after the list is reloaded.
        assertEquals(4, stars(row(list, 0)));

        StubServer.calls.clear();
        ((ViewGroup) row(list, 0).findViewById(R.id.rate_now_container)).getChildAt(1).performClick();
        awaitCall("add_comment_rating");
        assertTrue(StubServer.calls.toString(), StubServer.calls.toString().contains("\"update\":\"T\""));
        assertEquals("2|Poor", rating.getString("rating") + "|" + rating.getString("comment"));
        assertEquals(2, stars(row(list, 0)));
        assertEquals(3, store.table("ratings").length());

        StubServer.calls.clear();
        ((ViewGroup) row(list, 3).findViewById(R.id.rate_now_container)).getChildAt(2).performClick();
        awaitCall("add_comment_rating");
        assertTrue(StubServer.calls.toString(), StubServer.calls.toString().contains("\"update\":\"T\""));
        assertEquals("3", store.find("ratings", "uid", "1", "pid", "103").getString("rating"));
    }

    @Test
    public void aRatingTheServerRefusesIsReportedOnceAndTheStoredStarsReturn() throws Exception {
        main = signInAsAsha();
        RecyclerView list = myOrders();
        // The refusal is set after the list has loaded, so only the rating request fails.
        StubServer.failing.put("add_comment_rating", 401);
        ((ViewGroup) row(list, 3).findViewById(R.id.rate_now_container)).getChildAt(1).performClick();
        awaitToast("An error occurred. Please try again later.");
        // After the refusal the row repaints the stored 5 stars, not the tapped one, and the
        // request is not retried.
        assertEquals(5, stars(row(list, 3)));
        assertEquals(1, calls("add_comment_rating"));

        OrderDetailsActivity cream = open(main, row(list, 3));
        // The toast is reset so the second awaitToast cannot match the earlier one.
        ShadowToast.reset();
        ((ViewGroup) cream.findViewById(R.id.rate_now_container)).getChildAt(0).performClick();
        awaitToast("An error occurred. Please try again later.");
        assertEquals(5, stars(root(cream)));
    }

    @Test
    public void aRowReusedForAnUnratedProductLightsNoStar() throws Exception {
        main = signInAsAsha();
        RecyclerView list = myOrders();
        // The view holder of the 5-star row is rebound to position 0, an unrated product, which
        // must clear every lit star left from the earlier binding.
        RecyclerView.ViewHolder rated = list.getChildViewHolder(row(list, 3));
        list.getAdapter().onBindViewHolder(rated, 0);
        assertEquals(0, stars(rated.itemView));
    }

    @Test
    public void orderDetailsTheServerRefusesAreReportedOnce() throws Exception {
        main = signInAsAsha();
        RecyclerView list = myOrders();
        StubServer.failing.put("fetch_my_order_details", 401);
        open(main, row(list, 0));
        // A refused details request shows the generic error toast once and is made only once.
        awaitToast("An error occurred. Please try again later.");
        assertEquals(1, calls("fetch_my_order_details"));
    }
}

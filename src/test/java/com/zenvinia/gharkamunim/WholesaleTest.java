/*
 * Exercises the wholesale screens: the shop list, each shop's products with their badges, and the
 * product details page. It also covers the price filter drawer and the quotation, enquiry and
 * buy-now paths. Navigation helpers chain together: openShops keeps MainActivity in a field that
 * openShop needs, so openKurti goes shops, first shop, first product. drag sends a touch sequence
 * to the range bar, and settle steps the drawer's scroll forward in simulated time. Enquiry tests
 * read the last row of the store's enquiries table and compare its fields as one string.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WholesaleTest extends AppTest {

    /**
     * Set by openShops and read by openShop, so openShops must run first.
     */
    private MainActivity main;

    private MainActivity openShops() throws Exception {
        main = signInAsAsha();
        openDrawerItem(main, R.id.nav_wholesale_shops);
        awaitCall("fetch_wholesale_shops");
        return main;
    }

    private WholesaleShopProductsActivity openShop(int position) throws Exception {
        row(main.findViewById(R.id.recycler_view), position).performClick();
        WholesaleShopProductsActivity products = next(main);
        // Shop ids are "1" followed by position + 1, so position 0 requests shop_id 11.
        awaitCall("fetch_wholesale_products.php {\"shop_id\":\"1" + (position + 1) + "\"}");
        return products;
    }

    private static RecyclerView products(WholesaleShopProductsActivity shop) {
        return shop.findViewById(R.id.wholesale_products_recyclerview);
    }

    private static WholesaleProductDetailsActivity openProduct(WholesaleShopProductsActivity shop, int position) throws Exception {
        row(products(shop), position).performClick();
        return next(shop);
    }

    private WholesaleProductDetailsActivity openKurti() throws Exception {
        openShops();
        return openProduct(openShop(0), 0);
    }

    private static int visibility(View card, int id) {
        return card.findViewById(id).getVisibility();
    }

    /**
     * Expected visibilities of the wholesale, retail, cash-on-delivery and online-payment badges,
     * in that order.
     */
    private static void badges(View card, int wholesale, int retail, int cod, int online) {
        assertEquals(wholesale, visibility(card, R.id.wholesale_tv));
        assertEquals(retail, visibility(card, R.id.retail_tv));
        assertEquals(cod, visibility(card, R.id.payment_method));
        assertEquals(online, visibility(card, R.id.online_payment_method));
    }

    /**
     * Positions are fractions of the bar width at half its height: down at from, one move to the
     * midpoint, up at to, with event times 10 ms apart.
     */
    private static void drag(View bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        int y = bar.getHeight() / 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, bar.getWidth() * (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    /** Runs the drawer's slide to its end, as the frames drawn on a device do. */
    private static void settle(DrawerLayout drawer) {
        // Ten steps of 100 ms, one second in all. Each step calls computeScroll so the drawer
        // applies its scroller's new position.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
    }

    private static int rupees(View screen, int id) {
        // Strips the rupee sign and following space before parsing, so a label reading the sign
        // and 30 gives 30.
        return Integer.parseInt(text(screen, id).replace("\u20B9 ", ""));
    }

    private static String snackbar(WholesaleProductDetailsActivity details) throws Exception {
        // The snackbar's text view exists only once it is shown, so the test waits before reading
        // it.
        await(() -> details.findViewById(android.support.design.R.id.snackbar_text) != null);
        return text(details.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    private JSONObject lastEnquiry() throws Exception {
        // The last row is taken as the newest enquiry.
        return store.table("enquiries").getJSONObject(store.table("enquiries").length() - 1);
    }

    private static void assertEnquiry(JSONObject enquiry, String qty, String total, String from) throws Exception {
        // Expects user 1, product W1, the given quantity and total, a per-piece price of 250, and
        // the source: D for quick quotation, E for the enquiry form.
        assertEquals("1 W1 " + qty + " " + total + " 250 " + from, enquiry.getString("user_id") + " " + enquiry.getString("product_id") + " "
                + enquiry.getString("qty_request") + " " + enquiry.getString("total_amount") + " " + enquiry.getString("price_per_piece") + " " + enquiry.getString("from_where"));
    }

    @Test
    public void shopsListShowsTheServersShops() throws Exception {
        RecyclerView list = openShops().findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View gupta = row(list, 1);
        assertEquals("Gupta Kitchenware", text(gupta, R.id.shop_name));
        assertEquals("Deals In: Kitchen", text(gupta, R.id.shop_deals_in));
        assertEquals("Address: Karol Bagh, Delhi", text(gupta, R.id.shop_address));
        assertEquals("Mobile: 9811122334", text(gupta, R.id.shop_mobile));
    }

    @Test
    public void aShopOpensItsOwnProductsWithTheirBadgesAndAProductItsDetails() throws Exception {
        openShops();
        RecyclerView list = products(openShop(0));
        assertEquals(2, list.getAdapter().getItemCount());
        View kurti = row(list, 0);
        assertEquals("Printed Cotton Kurti", text(kurti, R.id.item_name_tv));
        assertEquals("\u20B9 250/-", text(kurti, R.id.product_price_per_piece));
        assertEquals("Single piece price is \u20B9 320/-.", text(kurti, R.id.product_retail_price));
        badges(kurti, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // On the second product the retail badge is INVISIBLE, keeping its space, and the online
        // badge is GONE.
        badges(row(list, 1), View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.GONE);

        WholesaleShopProductsActivity kitchen = openShop(1);
        assertEquals(1, products(kitchen).getAdapter().getItemCount());
        View cooker = row(products(kitchen), 0);
        assertEquals("Steel Pressure Cooker", text(cooker, R.id.item_name_tv));
        badges(cooker, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);

        View details = openProduct(kitchen, 0).getWindow().getDecorView();
        // The details title is lower case while the list shows the name in title case.
        assertEquals("steel pressure cooker", text(details, R.id.product_title));
        assertEquals("\u20B9 880", text(details, R.id.product_from_price));
        assertEquals("\u20B9 950", text(details, R.id.product_to_price));
        assertEquals("Gupta Kitchenware", text(details, R.id.company_name));
        assertEquals("9811122334", text(details, R.id.company_contact));
    }

    @Test
    public void theFilterOpensTheDrawerAndDraggingTheRangeUpdatesTheLabels() throws Exception {
        openShops();
        WholesaleShopProductsActivity products = openShop(0);
        View screen = products.getWindow().getDecorView();
        DrawerLayout drawer = products.findViewById(R.id.drawer_layout);
        View filters = products.findViewById(R.id.navigation_view);
        products.findViewById(R.id.filter_fab).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(filters));
        assertEquals("\u20B9 0", text(screen, R.id.textMin1));
        assertEquals("\u20B9 100", text(screen, R.id.textMin2));

        CrystalRangeSeekbar bar = products.findViewById(R.id.rangeSeekbar1);
        // Dragging needs a laid-out width, since drag positions are fractions of it.
        await(() -> bar.getWidth() > 0);
        // Moving the low thumb from 5% to 30% must put the minimum strictly between 20 and 40 and
        // leave the maximum at 100.
        drag(bar, 0.05f, 0.3f);
        int min = rupees(screen, R.id.textMin1);
        assertTrue(String.valueOf(min), min > 20 && min < 40);
        assertEquals(100, rupees(screen, R.id.textMin2));
        // Moving the high thumb from 95% to 70% must put the maximum strictly between 60 and 80
        // and leave the minimum unchanged.
        drag(bar, 0.95f, 0.7f);
        int max = rupees(screen, R.id.textMin2);
        assertTrue(String.valueOf(max), max > 60 && max < 80);
        assertEquals(min, rupees(screen, R.id.textMin1));

        products.findViewById(R.id.done_filter).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(filters));
    }

    @Test
    public void detailsPagerLoadsTheProductImagesAndReadMoreExpandsTheShopText() throws Exception {
        WholesaleProductDetailsActivity details = openKurti();
        View screen = details.getWindow().getDecorView();
        assertEquals("Sharma Textiles", text(screen, R.id.company_name));
        // Waits until StubServer has served the w1b.png product image.
        await(() -> StubServer.images.toString().contains("/munim/wholesale_shop/product_image/w1b.png"));

        ExpandableTextView about = details.findViewById(R.id.about_company);
        assertTrue(about.getText().toString().startsWith("Sharma Textiles has supplied"));
        assertFalse(about.isExpanded());
        details.findViewById(R.id.read_more_btn).performClick();
        // One idle second lets the expand animation finish before isExpanded is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(about.isExpanded());
        assertEquals("Read Less", text(screen, R.id.read_more_btn));
        details.findViewById(R.id.read_more_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(about.isExpanded());
        assertEquals("Read More", text(screen, R.id.read_more_btn));
    }

    @Test
    public void quickQuotationNeedsTheMinimumQuantityThenSendsTheEnquiry() throws Exception {
        WholesaleProductDetailsActivity details = openKurti();
        details.findViewById(R.id.quick_quotation_tv).performClick();
        // The first dialog must be accepted before the quotation dialog appears, which then
        // becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_btn).performClick();
        Dialog quote = ShadowDialog.getLatestDialog();
        assertTrue(quote.isShowing());
        TextView qty = quote.findViewById(R.id.entered_qty);
        View submit = quote.findViewById(R.id.submit_btn);
        // Quantity starts at the minimum of 20, and 20 × 250 = 5000.
        assertEquals("20", qty.getText().toString());
        assertEquals("\u20B9 5000/-", ((TextView) quote.findViewById(R.id.total_amount)).getText().toString());

        // Typing 15 after plus is below the minimum, so it toasts and disables submit. 25
        // re-enables it and totals 25 × 250 = 6250.
        quote.findViewById(R.id.plus_btn).performClick();
        qty.setText("15");
        awaitToast("Enter Minimum Qty");
        assertFalse(submit.isEnabled());
        qty.setText("25");
        assertTrue(submit.isEnabled());
        assertEquals("\u20B9 6250/-", ((TextView) quote.findViewById(R.id.total_amount)).getText().toString());
        submit.performClick();
        awaitCall("wholesale_product_enquiry");

        assertEnquiry(lastEnquiry(), "25", "6250", "D");
        assertFalse(quote.isShowing());
        assertEquals("Your enquiry is sent to dealer. He will revert you back soon", snackbar(details));
    }

    @Test
    public void theEnquiryFormSendsAndIsStored() throws Exception {
        WholesaleProductDetailsActivity details = openKurti();
        details.findViewById(R.id.send_enquiry_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Sharma Textiles", ((TextView) form.findViewById(R.id.enquiry_store_name)).getText().toString());
        ((TextView) form.findViewById(R.id.enquiry_qty_et)).setText("40");
        form.findViewById(R.id.enquiry_send_btn).performClick();
        awaitCall("wholesale_product_enquiry");

        // 40 pieces at 250 each give a total of 10000.
        assertEnquiry(lastEnquiry(), "40", "10000", "E");
        assertFalse(form.isShowing());
        assertEquals("Your enquiry is sent to dealer. He will revert you back soon", snackbar(details));
    }

    @Test
    public void buyNowOpensDeliveryWithTheProductAtItsMinimumQuantity() throws Exception {
        WholesaleProductDetailsActivity details = openKurti();
        details.findViewById(R.id.buy_now_btn).performClick();
        awaitCall("fetch_user_address");
        DeliveryActivity delivery = next(details);
        View item = row(delivery.findViewById(R.id.delivery_recyclerview), 0);
        assertEquals("printed cotton kurti", text(item, R.id.product_title));
        // Buy now carries the minimum quantity of 20 at 250 each; with no cut price the label is
        // empty and 0.0 is saved.
        assertEquals("Qty: 20", text(item, R.id.product_qty));
        assertEquals("\u20B9 250/-", text(item, R.id.tv_product_price));
        assertEquals("", text(item, R.id.cutted_price));
        assertEquals("You saved \u20B9 0.0/- on this order", text(row(delivery.findViewById(R.id.delivery_recyclerview), 1), R.id.saved_amount));
        assertEquals("Asha Verma - 9876543210", text(delivery.getWindow().getDecorView(), R.id.full_name));
    }

    @Test
    public void productsTheServerRefusesAreReportedOnce() throws Exception {
        openShops();
        // The failure is set only after the shop list has loaded, so only the products request is
        // refused.
        StubServer.failing.put("fetch_wholesale_products", 401);
        openShop(0);
        awaitToast("An error occurred. Please try again later.");
        assertEquals(1, calls("fetch_wholesale_products"));
    }

    @Test
    public void theEnquiryFormAsksForAQuantityAndReportsAFailedSendOnce() throws Exception {
        WholesaleProductDetailsActivity details = openKurti();
        details.findViewById(R.id.send_enquiry_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.enquiry_qty_et)).setText("");
        form.findViewById(R.id.enquiry_send_btn).performClick();
        awaitToast("Enter some quantity");
        assertEquals(0, calls("wholesale_product_enquiry"));

        StubServer.failing.put("wholesale_product_enquiry", 401);
        ((TextView) form.findViewById(R.id.enquiry_qty_et)).setText("40");
        form.findViewById(R.id.enquiry_send_btn).performClick();
        awaitToast("An error occurred. Please try again later.");
        assertEquals(1, calls("wholesale_product_enquiry"));
        // After a failed send the form stays open, with exactly one request made.
        assertTrue(form.isShowing());
    }
}

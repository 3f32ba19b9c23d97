/*
 * Tests My Cart and checkout on cart rows that openCart writes straight into the StubServer store
 * before sign-in. The cart field holds the list of the open My Cart screen, where the last row is
 * the price summary after the item rows. Expected totals come from the stored prices: 499 for
 * product 101 and 299 for product 103.
 */
package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartTest extends AppTest {

    private RecyclerView cart;

    /** Asha signed in with kurta (499) and face cream (299) in her cart on the server, on My Cart. */
    private MainActivity openCart() throws Exception {
        // Builds each cart row from the product's own store entry: id c101 or c103, user 1,
        // quantity 1, and the first image of the comma-separated list.
        for (String pid : new String[]{"101", "103"}) {
            JSONObject p = store.find("products", "id", pid);
            store.table("carts").put(new JSONObject().put("id", "c" + pid).put("uid", "1").put("pid", pid).put("name", p.getString("name"))
                    .put("image", p.getString("image").split(",")[0]).put("price", p.getString("price")).put("aprice", p.getString("aprice"))
                    .put("qty", "1").put("free_coupon", "1").put("offer_applied", "1").put("coupon_applied", "0"));
        }
        // The rows must exist before signing in so that My Cart opens already filled.
        MainActivity main = signInAsAsha();
        openDrawerItem(main, R.id.nav_my_cart);
        cart = main.findViewById(R.id.cart_items_recyclerview);
        return main;
    }

    private static String total(Activity screen) {
        return on(screen, R.id.total_cart_amount);
    }

    private static String on(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Changes the quantity of the second item, product 103, through its dialog and confirms with
     * OK; it does not wait for a toast.
     */
    private void setQuantity(String qty) {
        row(cart, 1).findViewById(R.id.product_qty).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.quantity_number_et)).setText(qty);
        dialog.findViewById(R.id.ok_btn).performClick();
    }

    private Dialog openCoupons(int position) {
        row(cart, position).findViewById(R.id.coupon_reedemtion_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void cartListsItemsWithTotalAndQuantityRules() throws Exception {
        MainActivity main = openCart();
        // Three rows: two items and the summary row.
        assertEquals(3, cart.getAdapter().getItemCount());
        assertEquals("cotton kurta", text(row(cart, 0), R.id.product_title));
        assertEquals("aloe face cream", text(row(cart, 1), R.id.product_title));
        assertEquals("Price (2 items)", text(row(cart, 2), R.id.total_items));
        assertEquals("FREE", text(row(cart, 2), R.id.delivery_price));
        // 499 + 299 = 798, with free delivery.
        assertEquals("\u20b9 798.0/-", total(main));

        setQuantity("2");
        assertEquals("Qty: 2", text(row(cart, 1), R.id.product_qty));
        assertEquals("Price (3 items)", text(row(cart, 2), R.id.total_items));
        // 499 + 2 × 299 = 1097; the summary counts items by quantity, so it shows 3.
        assertEquals("\u20b9 1097.0/-", total(main));

        // 6 is over the allowed quantity and an empty entry is refused; neither changes the
        // quantity of 2 or the total.
        setQuantity("6");
        awaitToast("Quantity Exceeded");
        setQuantity("");
        awaitToast("Enter some quantity");
        assertEquals(2, MainActivity.cartItemModelList.get(1).getProductQuantity());
        assertEquals("\u20b9 1097.0/-", total(main));
    }

    @Test
    public void couponApplyChangesPriceAndTotalRemoveRestoresThem() throws Exception {
        MainActivity main = openCart();
        // Scrolls the summary row into view first so that the later total check finds it bound.
        row(cart, 2);
        Dialog dialog = openCoupons(0);
        assertEquals("\u20b9 499/-", text(dialog.getWindow().getDecorView(), R.id.original_price));
        dialog.findViewById(R.id.toggle_recyclerview).performClick();
        row((RecyclerView) dialog.findViewById(R.id.coupons_recyclerview), 0).performClick();
        // The first coupon takes 50 off: 499 − 50 = 449.
        assertEquals("\u20b9 449/-", text(dialog.getWindow().getDecorView(), R.id.discounted_price));
        dialog.findViewById(R.id.apply_btn).performClick();
        View kurta = row(cart, 0);
        assertEquals("\u20b9 449/-", text(kurta, R.id.tv_product_price));
        assertEquals("Coupons Applied - \u20b950/-", text(kurta, R.id.coupons_applied_tv));
        // The total drops by the same amount, 798 − 50 = 748, and the reward is marked used with
        // Y.
        assertEquals("\u20b9 748.0/-", text(row(cart, 2), R.id.total_price));
        assertEquals("\u20b9 748.0/-", total(main));
        assertEquals("Y", MainActivity.myRewardsModelList.get(0).getAlreadyUsed());

        // Removing the coupon brings back 499 and 798 and sets the reward back to F.
        openCoupons(0).findViewById(R.id.remove_btn).performClick();
        assertEquals("\u20b9 499/-", text(row(cart, 0), R.id.tv_product_price));
        assertEquals("Redeem", text(row(cart, 0), R.id.coupon_reedemtion_btn));
        assertEquals("\u20b9 798.0/-", text(row(cart, 2), R.id.total_price));
        assertEquals("F", MainActivity.myRewardsModelList.get(0).getAlreadyUsed());
    }

    @Test
    public void removingAnItemLeavesTheOtherInAppAndServer() throws Exception {
        MainActivity main = openCart();
        row(cart, 0).findViewById(R.id.remove_item_btn).performClick();
        awaitToast("Item removed from cart");
        assertEquals(2, cart.getAdapter().getItemCount());
        assertEquals("aloe face cream", text(row(cart, 0), R.id.product_title));
        // With only the 299 item left, delivery costs 70, so the total is 299 + 70 = 369; at 798
        // delivery was free.
        assertEquals("\u20b9 70/-", text(row(cart, 1), R.id.delivery_price));
        assertEquals("\u20b9 369.0/-", total(main));
        // The removal reaches the server too: only the row for product 103 remains.
        JSONArray carts = store.table("carts");
        assertEquals(1, carts.length());
        assertEquals("103", carts.getJSONObject(0).getString("pid"));
    }

    @Test
    public void continueShowsDeliveryAndPlacingTheOrderEmptiesTheCart() throws Exception {
        MainActivity main = openCart();
        main.findViewById(R.id.cart_continue_btn).performClick();
        // Delivery is opened only after the address fetch, so its address fields are filled when
        // read.
        awaitCall("fetch_user_address");
        DeliveryActivity delivery = next(main);
        assertEquals("Asha Verma - 9876543210", on(delivery, R.id.full_name));
        assertEquals("12B Sunrise Apartments, MG Road, Pune, Maharashtra", on(delivery, R.id.address));
        assertEquals("Pincode - 411001", on(delivery, R.id.pincode));
        RecyclerView items = delivery.findViewById(R.id.delivery_recyclerview);
        // Item rows on the delivery screen hide their remove button.
        assertEquals(View.GONE, row(items, 0).findViewById(R.id.remove_item_btn).getVisibility());
        assertEquals("\u20b9 798.0/-", text(row(items, 2), R.id.total_price));
        assertEquals("\u20b9 798.0/-", total(delivery));

        delivery.findViewById(R.id.place_order_btn).performClick();
        awaitToast("Order placed successfully");
        // Placing the order empties both static cart lists and the server's cart table.
        assertTrue(MainActivity.cartList.isEmpty() && MainActivity.cartItemModelList.isEmpty());
        assertEquals(0, store.table("carts").length());
        JSONArray orders = store.table("orders");
        // Takes the newest order, the last in the table. Its total is stored as the text 798, and
        // its first item is product 101 at 499, quantity 1, status Ordered.
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals("798", order.getString("total_bill"));
        JSONArray placed = order.getJSONArray("items");
        assertEquals(2, placed.length());
        assertEquals("101 499 1 Ordered", placed.getJSONObject(0).getString("pid") + " " + placed.getJSONObject(0).getString("price") + " "
                + placed.getJSONObject(0).getString("qty") + " " + placed.getJSONObject(0).getString("order_status"));

        MainActivity home = next(delivery);
        openDrawerItem(home, R.id.nav_my_orders);
        awaitCall("fetch_my_orders");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The new order's items are expected at the end of My Orders, with product 103 as the last
        // row.
        View ordered = row(list, list.getAdapter().getItemCount() - 1);
        assertEquals("aloe face cream", text(ordered, R.id.product_title));
        assertEquals("Order Status : Ordered", text(ordered, R.id.order_delivered_status));
    }
}

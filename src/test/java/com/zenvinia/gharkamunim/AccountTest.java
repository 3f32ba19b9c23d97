/*
 * Checks My Account and the address screens by driving them and by running lifecycle callbacks by
 * hand through Instrumentation. leave runs pause and stop on the screen behind, and backOn runs
 * restart, start and resume on it, so that screen reads its state again and the test can check the
 * redraw. The text helpers search the account field, which openAccount sets; so openAccount must
 * run before addressCard or recentSlots.
 */
package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * View subtree the text helpers search; null until openAccount runs.
     */
    private View account;

    /**
     * Signs in, opens My Account and waits for the address fetch so the address card is filled
     * before account is stored.
     */
    private MainActivity openAccount(String user, String password) throws Exception {
        MainActivity main = signIn(user, password);
        openDrawerItem(main, R.id.nav_my_account);
        awaitCall("fetch_user_address");
        account = main.findViewById(R.id.layout_container);
        return main;
    }

    /**
     * Joins name, address and pincode in Arrays.toString form, for example [No User, No Address,
     * No Pincode] for a user with no address.
     */
    private String addressCard() {
        return Arrays.toString(new String[]{text(account, R.id.address_full_name), text(account, R.id.address_tv), text(account, R.id.address_pincode)});
    }

    /**
     * Reads the indicator's tint as a packed ARGB int, to compare with Color.parseColor.
     */
    private static int tint(View root, int id) {
        return ((ImageView) root.findViewById(id)).getImageTintList().getDefaultColor();
    }

    /**
     * Returns the visibility of the first four recent-order slots; 0 is VISIBLE and 8 is GONE, so
     * [0, 0, 8, 8] means two orders shown. Assumes the container has at least four children.
     */
    private String recentSlots() {
        ViewGroup slots = account.findViewById(R.id.recent_order_container);
        int[] visibility = new int[4];
        for (int i = 0; i < 4; i++) {
            visibility[i] = slots.getChildAt(i).getVisibility();
        }
        return Arrays.toString(visibility);
    }

    /** Opens My Addresses from View All, leaving My Account stopped behind it. */
    private static Activity viaAddresses(MainActivity main) throws Exception {
        main.findViewById(R.id.view_all_addresses_btn).performClick();
        // The intent must carry MyAccountFragment.MANAGE_ADDRESS as MODE; a missing extra reads as
        // 0 and fails.
        assertEquals(MyAccountFragment.MANAGE_ADDRESS, shadowOf(main).peekNextStartedActivity().getIntExtra("MODE", 0));
        Activity addresses = next(main);
        // main is stopped only after My Addresses is built, and backOn later needs it stopped.
        leave(main);
        return addresses;
    }

    /** Pauses and stops a screen, as when another opens over it. */
    private static void leave(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
    }

    private static void backOn(Activity screen) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
    }

    @Test
    public void myAccountShowsProfileCurrentOrderRecentOrdersAndAddress() throws Exception {
        openAccount("asha@example.com", "asha@123");
        assertEquals("Asha Verma", text(account, R.id.user_name));
        assertEquals("asha@example.com", text(account, R.id.user_email));

        // Child 1 of the account layout is taken as the current-order card; this index breaks if
        // the layout order changes.
        View card = ((ViewGroup) account).getChildAt(1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Ordered", text(card, R.id.tv_current_order_status));
        // For an order with status Ordered, only the ordered step gets the green tint; the packed
        // step keeps grey.
        assertEquals(Color.parseColor("#4DA721"), tint(card, R.id.ordered_indicator));
        assertEquals(Color.parseColor("#cecece"), tint(card, R.id.packed_indicator));

        assertEquals("[0, 0, 8, 8]", recentSlots());
        assertEquals("Your Recent Orders", text(account, R.id.your_recent_order_title));

        assertEquals("[Asha Verma - 9876543210 or 9123400000, 12B Sunrise Apartments, MG Road, Near City Mall, Pune, Maharashtra, Pincode - 411001]",
                addressCard());
    }

    @Test
    public void choosingTheOtherAddressShowsItOnReturn() throws Exception {
        MainActivity main = openAccount("asha@example.com", "asha@123");
        Activity addresses = viaAddresses(main);
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.selected_tv).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.selected_tv).getVisibility());
        // Picking a row finishes My Addresses at once; the card is read after backOn brings main
        // back.
        row(list, 1).performClick();
        assertTrue(addresses.isFinishing());
        backOn(main);
        assertEquals("[Asha Verma - 9876543210, 45 Lake View, Baner, Pune, Maharashtra, Pincode - 411045]",
                addressCard());
    }

    @Test
    public void userWithoutOrdersOrAddressSeesPlaceholders() throws Exception {
        MainActivity main = openAccount("ravi@example.com", "ravi@123");
        assertEquals("Ravi Kumar", text(account, R.id.user_name));
        // With no current order the card is GONE, no recent slot shows, and the address card keeps
        // its placeholders.
        assertEquals(View.GONE, ((ViewGroup) account).getChildAt(1).getVisibility());
        assertEquals("No recent orders", text(account, R.id.your_recent_order_title));
        assertEquals("[8, 8, 8, 8]", recentSlots());
        assertEquals("[No User, No Address, No Pincode]", addressCard());

        // Closing My Addresses without picking one must leave the placeholders in place as well.
        viaAddresses(main).finish();
        backOn(main);
        assertEquals("[No User, No Address, No Pincode]", addressCard());
    }

    @Test
    public void aNewUserAddsAnAddressAtCheckoutAndOrdersToIt() throws Exception {
        ProductDetailsActivity details = openProduct(registerNisha(), 0);
        details.findViewById(R.id.buy_now_btn).performClick();
        awaitCall("fetch_user_address");
        DeliveryActivity delivery = next(details);
        View deliveryScreen = delivery.getWindow().getDecorView();
        assertEquals("No Address", text(deliveryScreen, R.id.address));

        delivery.findViewById(R.id.change_or_add_address_btn).performClick();
        Activity addresses = next(delivery);
        // Delivery is stopped behind My Addresses so that backOn can make it reload once an
        // address is picked.
        leave(delivery);
        addresses.findViewById(R.id.add_new_address_btn).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        int[] fields = {R.id.name, R.id.mobile, R.id.flat, R.id.locality, R.id.state, R.id.pincode};
        String[] values = {"Nisha Rao", "9000000001", "7 Green Park", "Kothrud", "Maharashtra", "411038"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        // City is still empty on this first save, so the form is refused and no add_address call
        // is made.
        form.findViewById(R.id.save_btn).performClick();
        awaitToast("Please input all required fields");
        assertFalse(StubServer.calls.toString().contains("add_address"));
        ((TextView) form.findViewById(R.id.city)).setText("Pune");
        form.findViewById(R.id.save_btn).performClick();
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        // The address becomes the only row once the server replies, and it is already marked
        // selected.
        await(() -> list.getChildCount() == 1);
        assertFalse(form.isShowing());
        String userId = store.find("users", "email", "nisha@example.com").getString("user_id");
        // The landmark field, left unfilled, is stored as an empty string.
        assertEquals("", store.find("addresses", "uid", userId).getString("landmark"));
        View added = row(list, 0);
        assertEquals("Nisha Rao - 9000000001", text(added, R.id.name));
        assertEquals(View.VISIBLE, added.findViewById(R.id.selected_tv).getVisibility());

        added.performClick();
        backOn(delivery);
        assertEquals("7 Green Park, Kothrud, Pune, Maharashtra", text(deliveryScreen, R.id.address));
        delivery.findViewById(R.id.place_order_btn).performClick();
        awaitToast("Order placed successfully");
        // The order stores the picked address in the same joined form the delivery screen shows.
        assertEquals("7 Green Park, Kothrud, Pune, Maharashtra", store.find("orders", "uid", userId).getString("address"));
        MainActivity main = next(delivery);
        openDrawerItem(main, R.id.nav_my_orders);
        awaitCall("fetch_my_orders");
        assertEquals("Cotton Kurta", text(row(main.findViewById(R.id.recycler_view), 0), R.id.product_title));
    }
}

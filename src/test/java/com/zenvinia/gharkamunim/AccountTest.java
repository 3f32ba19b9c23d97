package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private View account;

    private MainActivity openAccount(String user, String password) throws Exception {
        MainActivity main = signIn(user, password);
        openDrawerItem(main, R.id.nav_my_account);
        awaitCall("fetch_user_address");
        account = main.findViewById(R.id.layout_container);
        return main;
    }

    private String addressCard() {
        return Arrays.toString(new String[]{text(account, R.id.address_full_name), text(account, R.id.address_tv), text(account, R.id.address_pincode)});
    }

    private static int tint(View root, int id) {
        return ((ImageView) root.findViewById(id)).getImageTintList().getDefaultColor();
    }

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
        assertEquals(MyAccountFragment.MANAGE_ADDRESS, shadowOf(main).peekNextStartedActivity().getIntExtra("MODE", 0));
        Activity addresses = next(main);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        return addresses;
    }

    private static void backOn(MainActivity main) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnRestart(main);
        instrumentation.callActivityOnStart(main);
        instrumentation.callActivityOnResume(main);
    }

    @Test
    public void myAccountShowsProfileCurrentOrderRecentOrdersAndAddress() throws Exception {
        openAccount("asha@example.com", "asha@123");
        assertEquals("Asha Verma", text(account, R.id.user_name));
        assertEquals("asha@example.com", text(account, R.id.user_email));

        View card = ((ViewGroup) account).getChildAt(1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Ordered", text(card, R.id.tv_current_order_status));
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
        assertEquals(View.GONE, ((ViewGroup) account).getChildAt(1).getVisibility());
        assertEquals("No recent orders", text(account, R.id.your_recent_order_title));
        assertEquals("[8, 8, 8, 8]", recentSlots());
        assertEquals("[No User, No Address, No Pincode]", addressCard());

        viaAddresses(main).finish();
        backOn(main);
        assertEquals("[No User, No Address, No Pincode]", addressCard());
    }
}

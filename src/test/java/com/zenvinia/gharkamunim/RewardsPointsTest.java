/*
 * Checks the rewards screens reached from the drawer: the coupon list, the points history under
 * date headings, and the spin wheel. rows flattens the recycler view into strings, so a whole list
 * can be compared in one assertion. The spin test reads the wheel animation's end angle and works
 * out which sector lands at 12 o'clock. It then checks that the win text, the new points row in
 * the store and the new history entry all carry that sector's points.
 */
package com.zenvinia.gharkamunim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import stubserver.StubServer;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class RewardsPointsTest extends AppTest {

    /** Points of the wheel's sectors, clockwise from 12 o'clock. */
    private static final int[] SECTOR_POINTS = {500, 75, 150, 60, 70, 65, 200, 80, 90, 85, 100, 95};

    /**
     * Each row starts with its own text if it is a TextView (the date headings), otherwise empty.
     * It then gets "|" plus the text of each listed id the row contains; ids it lacks add nothing.
     * So a heading yields "date" and an entry yields "|source|points".
     */
    private static List<String> rows(MainActivity main, int... ids) {
        RecyclerView list = main.findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            StringBuilder line = new StringBuilder(row instanceof TextView ? ((TextView) row).getText() : "");
            for (int id : ids) {
                line.append(row.findViewById(id) == null ? "" : "|" + text(row, id));
            }
            rows.add(line.toString());
        }
        return rows;
    }

    @Test
    public void myRewardsListsTheUsersCoupons() throws Exception {
        MainActivity main = signInAsAsha();
        openDrawerItem(main, R.id.nav_my_rewards);

        assertEquals(Arrays.asList(
                "|Cashback Coupon|Till 31 Dec 2026|Flat Rs 50 off on an item priced between Rs 100 and Rs 1000",
                "|Discount Coupon|Till 15 Jan 2027|10% off on an item priced between Rs 200 and Rs 20000",
                "|Cashback Coupon|Already Used|Flat Rs 25 off on an item priced between Rs 100 and Rs 500"),
                rows(main, R.id.coupon_title, R.id.coupon_validity, R.id.coupon_body));
    }

    @Test
    public void myPointsShowsTheHistoryUnderDateHeadings() throws Exception {
        MainActivity main = signInAsAsha();
        openDrawerItem(main, R.id.nav_my_points);
        awaitCall("fetch_point_history");

        assertEquals(Arrays.asList("05 Dec 2026", "|Redeemed on order|-50 pts", "|Spin and Win|+75 pts", "01 Dec 2026", "|Quiz|+20 pts"),
                rows(main, R.id.point_from, R.id.points_tv));
    }

    @Test
    public void spinWinsThePointsOfItsSectorAndCreditsThem() throws Exception {
        MainActivity main = signInAsAsha();
        openDrawerItem(main, R.id.nav_spin_and_win);
        PaidSpinActivity spin = next(main);
        View button = spin.findViewById(R.id.spin_btn);
        button.performClick();
        // A second click must be refused with the No Spins Left toast, so only one spin is
        // credited.
        button.performClick();
        awaitToast("No Spins Left");

        View wheel = spin.findViewById(R.id.wheel_img);
        // mToDegrees is the rotation animation's target angle, read by reflection because it has
        // no getter.
        float end = ReflectionHelpers.getField(wheel.getAnimation(), "mToDegrees");
        await(() -> !text(spin, R.id.win_msg).isEmpty()); // idling draws frames, advancing the clock
        // The wheel turns clockwise by end degrees; the sector now at 12 o'clock started at 360 - end.
        double top = (360 - end % 360) % 360;
        // Example: end 1845 gives 1845 % 360 = 45 and top 315, so ceil(315 / 30) = 11 and sector
        // 11 is worth 100 points. A top of exactly 0 maps to sector 12.
        int sector = top == 0 ? 12 : (int) Math.ceil(top / 30);
        String points = String.valueOf(SECTOR_POINTS[sector - 1]);
        assertEquals("Hurrah! You Won", text(spin, R.id.win_msg));
        assertEquals(points + "\nPoints", text(spin, R.id.win_point));

        awaitCall("add_spin_point");
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy"));
        // Four rows in the points table means the spin added exactly one.
        assertEquals(4, store.table("points").length());
        assertNotNull(store.find("points", "uid", "1", "source", "Spin and Win", "points", points, "date", today));
        // The spin screen moves on to the main screen by itself; the test waits until that start
        // is queued.
        await(() -> shadowOf(spin).peekNextStartedActivity() != null);
        MainActivity back = next(spin);
        openDrawerItem(back, R.id.nav_my_points);
        awaitCall("fetch_point_history");
        // The newest history entries are today's heading followed by the spin row.
        assertEquals(Arrays.asList(today, "|Spin and Win|+" + points + " pts"), rows(back, R.id.point_from, R.id.points_tv).subList(0, 2));
    }

    /**
     * Reads a TextView's text by id on an activity, for the spin screen's labels.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSpinWhosePointsTheServerRefusesIsReportedOnce() throws Exception {
        MainActivity main = signInAsAsha();
        // A 401 on add_spin_point must give one error toast and exactly one request, with no
        // retry.
        StubServer.failing.put("add_spin_point", 401);
        openDrawerItem(main, R.id.nav_spin_and_win);
        PaidSpinActivity spin = next(main);
        spin.findViewById(R.id.spin_btn).performClick();
        awaitToast("An error occurred. Please try again later.");
        assertEquals(1, calls("add_spin_point"));
    }
}

package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.bumptech.glide.Glide;
import com.zenvinia.gharkamunim.adapter.WishlistAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server on fresh seed data and the app from its launcher intent; helpers to
 * follow the screens the app opens and to wait for its server calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Store store;

    @Before
    public void startServer() throws Exception {
        store = StubServer.start();
        if (BackendRequest.queue != null) {
            BackendRequest.queue.stop();
            BackendRequest.queue = null;
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Glide.tearDown();
        MainActivity.cartList.clear();
        MainActivity.cartItemModelList.clear();
        MainActivity.newWishList.clear();
        MainActivity.wishlistProducts.clear();
        MainActivity.myRatedProductsId.clear();
        MainActivity.myRatings.clear();
        MainActivity.myRewardsModelList.clear();
        MainActivity.myAddressModelList.clear();
        MainActivity.addressId.clear();
        MainActivity.selectedAddress = 0;
        MainActivity.myOrderItemModelList.clear();
        MainActivity.myOrderCartIdList.clear();
        MainActivity.wholesaleShopModelList.clear();
        ProductDetailsActivity.running_query = false;
        MyCartFragment.cartItemAdapter = null;
        MainActivity.showCart = false;
        LoginActivity.disableCloseBtn = false;
        RegisterActivity.disableCloseBtn = false;
        MyWishlistFragment.wishlistAdapter = new WishlistAdapter(MainActivity.wishlistProducts, true);
    }

    @After
    public void restartServer() throws Exception {
        StubServer.start();
    }

    /**
     * Ends the image loads of the test's screens, as destroying them would, so that none of them
     * starts later on the Glide that the next test's setup shuts down.
     */
    @After
    public void endImageLoads() {
        for (Stage stage : new Stage[]{Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                Glide.with(activity).onDestroy();
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** Waits until the app has made the given server call, then lets its reply land. */
    protected static void awaitCall(final String call) throws Exception {
        await(() -> {
            synchronized (StubServer.calls) {
                return StubServer.calls.toString().contains(call);
            }
        });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many times the app has made the given server call. */
    protected static long calls(String call) {
        synchronized (StubServer.calls) {
            return StubServer.calls.stream().filter(made -> made.startsWith(call + ".php")).count();
        }
    }

    protected static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the app as the launcher does. */
    protected static MainActivity startApp() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zenvinia.gharkamunim");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Signs the user in through the login screen and returns the home screen it opens. */
    protected MainActivity signIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.email_or_mobile)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_btn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        awaitCall("fetch_user_lists");
        return main;
    }

    /** Registers Nisha Rao from the app's start, through the drawer's Sign In and Sign Up, and returns the home screen it opens. */
    protected static MainActivity registerNisha() throws Exception {
        MainActivity home = startApp();
        openDrawerItem(home, R.id.nav_sign_in);
        LoginActivity login = next(home);
        login.findViewById(R.id.sign_up_link).performClick();
        RegisterActivity register = next(login);
        fill(register, R.id.name, "Nisha Rao");
        fill(register, R.id.email, "nisha@example.com");
        fill(register, R.id.mobile, "9000000001");
        fill(register, R.id.password, "nisha@1");
        register.findViewById(R.id.sign_up_btn).performClick();
        await(() -> shadowOf(register).peekNextStartedActivity() != null);
        return next(register);
    }

    protected MainActivity signInAsAsha() throws Exception {
        return signIn("asha@example.com", "asha@123");
    }

    /** Picks a drawer item, as the user does: once no loading dialog of the screen covers the drawer. */
    protected static void openDrawerItem(MainActivity main, int itemId) throws Exception {
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog.isShowing() && dialog.getOwnerActivity() == main));
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void fill(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Opens the product at the given place of the home feed's Garments section (0: 101 cotton kurta, 1: 102 silk saree). */
    protected static ProductDetailsActivity openProduct(MainActivity main, int product) throws Exception {
        RecyclerView feed = main.findViewById(R.id.dashboard_recyclerview);
        // The feed first shows a loading placeholder titled Garments whose products have no price and open nothing.
        await(() -> feed.getAdapter().getItemCount() > 1 && "Garments".equals(text(row(feed, 1), R.id.horizontal_scroll_layout_title))
                && !text(row(row(feed, 1).findViewById(R.id.horizontal_scroll_layout_recyclerview), product), R.id.h_s_product_price).isEmpty());
        RecyclerView products = row(feed, 1).findViewById(R.id.horizontal_scroll_layout_recyclerview);
        row(products, product).performClick();
        ProductDetailsActivity details = next(main);
        await(() -> !ProductDetailsActivity.loadingDialog.isShowing());
        return details;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

/*
 * Tests the product details screen against the stub server: its content, wishlist, cart, buy now,
 * ratings and comments, coupons, sharing, the guest sign-in prompt, refusals and recreation.
 * Products are opened from the home screen through openProduct, mostly for the signed-in user;
 * effects are checked both on screen and in the stub server's store. Several checks read static
 * members of ProductDetailsActivity and MainActivity, such as the wishlist button, cart menu item,
 * loading dialog and wishlist ids. Toasts are reset before a second awaitToast so an earlier toast
 * with the same text cannot satisfy it.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductDetailsTest extends AppTest {

    /**
     * These overloads look up a view through the window's decor view, so the same text helper
     * works on activities and dialogs.
     */
    private static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String tint(View star) {
        // Returns the star's tint as hex, for example ffffbb00 for a lit star and ffbebebe for an
        // unlit one.
        return Integer.toHexString(((ImageView) star).getImageTintList().getDefaultColor());
    }

    /**
     * Fills the comment box and taps the add button; any star picked beforehand is sent along with
     * the comment.
     */
    private static void comment(ProductDetailsActivity details, String text) {
        ((TextView) details.findViewById(R.id.comment_box)).setText(text);
        details.findViewById(R.id.add_comment_btn).performClick();
    }

    @Test
    public void productShowsTheServersNamePriceAndComments() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 0);
        assertEquals("Cotton Kurta", text(details, R.id.product_title));
        assertEquals("₹ 499/-", text(details, R.id.product_price_per_piece));
        assertEquals("₹ 799/-", text(details, R.id.cutted_price));
        RecyclerView comments = details.findViewById(R.id.comments_recyclerview);
        assertEquals("Nice fabric, fits well", text(row(comments, 0), R.id.user_comment));
        assertEquals("Ravi Kumar", text(row(comments, 0), R.id.user_name_tv));
        assertEquals("Hand block printed cotton kurta, regular fit.", text(details, R.id.tv_product_description));
        ((TabLayout) details.findViewById(R.id.product_details_tablayout)).getTabAt(1).select();
        // The main looper is idled so the voucher tab's page is laid out before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView vouchers = details.findViewById(R.id.voucher_recyclerview);
        assertEquals("Get ₹ 50/- Off on your bill", text(row(vouchers, 1), R.id.voucher_title));
    }

    @Test
    public void wishlistButtonAddsAndASecondTapRemoves() throws Exception {
        MainActivity main = signInAsAsha();
        ProductDetailsActivity details = openProduct(main, 0);
        details.findViewById(R.id.add_to_wishlist_fab).performClick();
        awaitToast("Item added to wishlist");
        // The wishlist button turns red (ffff0000) once the add succeeds and the store holds the
        // row.
        assertEquals("ffff0000", Integer.toHexString(ProductDetailsActivity.addToWishlistBtn.getSupportImageTintList().getDefaultColor()));
        assertNotNull(store.find("wishlists", "uid", "1", "pid", "101"));
        openDrawerItem(main, R.id.nav_my_wishlist);
        awaitCall("fetch_user_lists");
        RecyclerView wishlist = main.findViewById(R.id.recycler_view);
        // The wishlist already holds two items, so the new one is expected third, at position 2.
        await(() -> wishlist.getAdapter().getItemCount() == 3);
        assertEquals("Cotton Kurta", text(row(wishlist, 2), R.id.product_title));

        details.findViewById(R.id.add_to_wishlist_fab).performClick();
        awaitToast("Item removed from wishlist");
        // A second tap removes the item: the button goes back to grey ff9f9f9f and the id leaves
        // the static newWishList.
        assertEquals("ff9f9f9f", Integer.toHexString(ProductDetailsActivity.addToWishlistBtn.getSupportImageTintList().getDefaultColor()));
        assertNull(store.find("wishlists", "pid", "101"));
        assertFalse(MainActivity.newWishList.contains("101"));
    }

    @Test
    public void addToCartShowsGoToCartTheBadgeAndMyCartKeepsItsRowsInOrder() throws Exception {
        MainActivity main = signInAsAsha();
        ProductDetailsActivity details = openProduct(main, 0);
        // send_msg_btn is the add-to-cart button; success reveals Go to Cart and sets the cart
        // badge to 1.
        details.findViewById(R.id.send_msg_btn).performClick();
        awaitToast("Added to cart");
        assertEquals(View.VISIBLE, details.findViewById(R.id.go_to_cart_btn).getVisibility());
        assertNotNull(store.find("carts", "uid", "1", "pid", "101"));
        // The badge view exists only once the menu item's action view is inflated, so the test
        // polls for it.
        await(() -> ProductDetailsActivity.cartItem.getActionView() != null);
        assertEquals("1", text(ProductDetailsActivity.cartItem.getActionView(), R.id.badge_count));
        details.findViewById(R.id.go_to_cart_btn).performClick();
        // Go to Cart finishes the details screen and shows the cart in MainActivity, whose
        // fragment is attached after the looper idles.
        assertTrue(details.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cart = main.findViewById(R.id.cart_items_recyclerview);
        assertEquals("Cotton Kurta", text(row(cart, 0), R.id.product_title));

        openDrawerItem(main, R.id.nav_home);
        details = openProduct(main, 1);
        ShadowToast.reset();
        details.findViewById(R.id.send_msg_btn).performClick();
        awaitToast("Added to cart");
        details.findViewById(R.id.go_to_cart_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cart2 = main.findViewById(R.id.cart_items_recyclerview);
        // Whichever position the kurta landed on, its remove button is tapped; two items then
        // remain, with the saree first.
        row(cart2, text(row(cart2, 0), R.id.product_title).equals("Cotton Kurta") ? 0 : 1).findViewById(R.id.remove_item_btn).performClick();
        awaitToast("Item removed from cart");
        assertEquals(2, cart2.getAdapter().getItemCount());
        assertEquals("Silk Saree", text(row(cart2, 0), R.id.product_title));
        assertNull(store.find("carts", "pid", "101"));
    }

    @Test
    public void buyNowOpensTheDeliveryScreenWithTheProduct() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 0);
        details.findViewById(R.id.buy_now_btn).performClick();
        // Buy Now starts the delivery screen asynchronously, so the test waits until a started
        // activity is queued.
        await(() -> shadowOf(details).peekNextStartedActivity() != null);
        DeliveryActivity delivery = next(details);
        RecyclerView items = delivery.findViewById(R.id.delivery_recyclerview);
        assertEquals("Cotton Kurta", text(row(items, 0), R.id.product_title));
        assertEquals("Asha Verma - 9876543210", text(delivery, R.id.full_name));
    }

    @Test
    public void aStarAndACommentAreStoredAndListedACommentAloneTooNothingIsRefused() throws Exception {
        MainActivity main = signInAsAsha();
        ProductDetailsActivity details = openProduct(main, 0);
        // An empty comment with no star is rejected at once with a validation toast, and no await
        // is needed.
        comment(details, "");
        assertEquals("Please input all required fields", ShadowToast.getTextOfLatestToast());

        LinearLayout stars = details.findViewById(R.id.rate_now_container);
        // Child 3 is the fourth star; with the comment it is stored as rating 4 and listed as the
        // product's second comment.
        stars.getChildAt(3).performClick();
        comment(details, "Soft and light");
        awaitToast("Comment Added Successfully");
        JSONObject stored = store.find("ratings", "uid", "1", "pid", "101");
        assertEquals("4", stored.getString("rating"));
        assertEquals("Soft and light", stored.getString("comment"));
        RecyclerView comments = details.findViewById(R.id.comments_recyclerview);
        await(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("Soft and light", text(row(comments, 1), R.id.user_comment));

        details = openProduct(main, 1);
        ShadowToast.reset();
        // A comment with no star picked is stored too, this time for product 102.
        comment(details, "Lovely colour");
        awaitToast("Comment Added Successfully");
        assertEquals("Lovely colour", store.find("ratings", "uid", "1", "pid", "102").getString("comment"));
    }

    @Test
    public void aRefusedRatingRepaintsTheStoredStars() throws Exception {
        // This user's stored rating for the product is 4, so stars 1 to 4 are lit and the fifth is
        // grey.
        ProductDetailsActivity details = openProduct(signIn("ravi@example.com", "ravi@123"), 0);
        LinearLayout stars = details.findViewById(R.id.rate_now_container);
        assertEquals("ffffbb00", tint(stars.getChildAt(3)));
        assertEquals("ffbebebe", tint(stars.getChildAt(4)));
        stars.getChildAt(4).performClick();
        // Tapping the fifth star lights it at once, before anything is sent.
        assertEquals("ffffbb00", tint(stars.getChildAt(4)));
        store.table("users").remove(1); // the server refuses a rating from a user it no longer knows
        comment(details, "Great");
        awaitToast("Please Try Again");
        // After the refusal the stars return to the stored rating of 4, and the fifth is grey
        // again.
        assertEquals("ffffbb00", tint(stars.getChildAt(3)));
        assertEquals("ffbebebe", tint(stars.getChildAt(4)));
    }

    @Test
    public void couponButtonListsTheRewardsAndPickingOneShowsTheDiscountedPrice() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 0);
        details.findViewById(R.id.coupon_reedem_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("₹ 499/-", text(dialog, R.id.original_price));
        // The coupon list starts hidden; the toggle shows the three rewards.
        dialog.findViewById(R.id.toggle_recyclerview).performClick();
        RecyclerView coupons = dialog.findViewById(R.id.coupons_recyclerview);
        assertEquals(3, coupons.getAdapter().getItemCount());
        // Picking the second coupon fills the selected coupon slot, shows ₹ 450 against ₹ 499 and
        // hides the list again.
        row(coupons, 1).performClick();
        View picked = dialog.findViewById(R.id.selected_coupon);
        assertEquals("Discount Coupon", text(picked, R.id.coupon_title));
        assertEquals("₹ 450/-", text(dialog, R.id.discounted_price));
        assertEquals(View.GONE, coupons.getVisibility());
    }

    @Test
    public void shareSendsTheProductsNamePriceAndDescription() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 1);
        // The share sheet is the system's, not a screen of the app's manifest.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        details.findViewById(R.id.share_product_iv).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The started intent is a chooser, and the share intent it wraps is read from
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Item Name - Silk Saree"));
        assertTrue(text, text.contains("Offer Price - ₹ 1899/-"));
        assertTrue(text, text.contains("Banarasi silk saree with zari border."));
    }

    @Test
    public void aGuestIsAskedToSignInForEveryAction() throws Exception {
        ProductDetailsActivity details = openProduct(startApp(), 0);
        LinearLayout stars = details.findViewById(R.id.rate_now_container);
        for (View button : new View[]{details.findViewById(R.id.add_to_wishlist_fab), details.findViewById(R.id.send_msg_btn),
                details.findViewById(R.id.buy_now_btn), stars.getChildAt(2), details.findViewById(R.id.add_comment_btn)}) {
            ((TextView) details.findViewById(R.id.comment_box)).setText("Hi");
            button.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(dialog.findViewById(R.id.cancel_btn));
            dialog.dismiss();
        }
        shadowOf(details).clickMenuItem(R.id.cart_icon);
        // From the cart icon's prompt, the test taps cancel_btn and expects the login screen as
        // the next started activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // The calls record is read under its lock and must contain no request whose text contains
        // add_, so no guest action reached the server.
        synchronized (StubServer.calls) {
            assertFalse(StubServer.calls.toString().contains("add_"));
        }
    }

    @Test
    public void detailsTheServerRefusesAreReportedOnceAndFreeTheScreen() throws Exception {
        StubServer.failing.put("fetch_product_details", 401);
        openProduct(signInAsAsha(), 0);
        awaitToast("An error occurred. Please try again later.");
        // A refused details request shows the generic toast once and is not repeated.
        assertEquals(1, calls("fetch_product_details"));
    }

    @Test
    public void aFailedCartOrWishlistAddCanBeTriedAgain() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 0);
        StubServer.failing.put("add_to_cart_list", 401);
        StubServer.failing.put("add_to_shopping_list", 401);
        details.findViewById(R.id.send_msg_btn).performClick();
        awaitToast("An error occurred. Please try again later.");
        // After the refused cart add, the cart button is enabled again so the user can retry.
        assertTrue(details.findViewById(R.id.send_msg_btn).isEnabled());
        ShadowToast.reset();
        details.findViewById(R.id.add_to_wishlist_fab).performClick();
        awaitToast("An error occurred. Please try again later.");

        // With the refusals cleared, both actions succeed on the same screen, so neither left the
        // screen stuck.
        StubServer.failing.clear();
        details.findViewById(R.id.add_to_wishlist_fab).performClick();
        awaitToast("Item added to wishlist");
        details.findViewById(R.id.send_msg_btn).performClick();
        awaitToast("Added to cart");
    }

    @Test
    public void theTabsKeepTheirTextWhenTheScreenIsRecreated() throws Exception {
        ProductDetailsActivity details = openProduct(signInAsAsha(), 0);
        // A second screen is built from the same intent; the static loading dialog is awaited
        // before recreate and again after it so each load has finished.
        ActivityController<ProductDetailsActivity> screen = Robolectric.buildActivity(ProductDetailsActivity.class, details.getIntent()).setup();
        await(() -> !ProductDetailsActivity.loadingDialog.isShowing());
        screen.recreate();
        await(() -> !ProductDetailsActivity.loadingDialog.isShowing());
        // After recreation the description and the voucher tab still show the server's text.
        assertEquals("Hand block printed cotton kurta, regular fit.", text(screen.get(), R.id.tv_product_description));
        ((TabLayout) screen.get().findViewById(R.id.product_details_tablayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView vouchers = screen.get().findViewById(R.id.voucher_recyclerview);
        assertEquals("Get ₹ 50/- Off on your bill", text(row(vouchers, 1), R.id.voucher_title));
    }
}

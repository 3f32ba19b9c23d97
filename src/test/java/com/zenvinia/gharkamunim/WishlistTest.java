/*
 * Checks the wishlist screen opened from the drawer. It lists the server's two products, and
 * opening one shows its details. Deleting from the top removes rows until both the list and the
 * store's wishlists table are empty. delete resets the toast record first, so each awaited toast
 * comes from that click. The test then clears the recorded calls, signs in again and reopens the
 * list, so waiting for fetch_user_lists shows the empty list came from a fresh fetch.
 */
package com.zenvinia.gharkamunim;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class WishlistTest extends AppTest {

    private static RecyclerView openWishlist(MainActivity main) throws Exception {
        openDrawerItem(main, R.id.nav_my_wishlist);
        return main.findViewById(R.id.recycler_view);
    }

    private static void delete(RecyclerView list) throws Exception {
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.delete_product_btn).performClick();
        awaitToast("Item removed from wishlist");
    }

    @Test
    public void myWishlistListsTheServersProductsOpensOneAndDeletesThem() throws Exception {
        MainActivity main = signInAsAsha();
        RecyclerView list = openWishlist(main);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("silk saree", text(row(list, 0), R.id.product_title));
        assertEquals("₹ 1899/-", text(row(list, 0), R.id.product_price_per_piece));
        assertEquals("matte lipstick", text(row(list, 1), R.id.product_title));
        assertEquals("₹ 249/-", text(row(list, 1), R.id.product_price_per_piece));

        row(list, 1).performClick();
        ProductDetailsActivity details = next(main);
        // Details are read only after the static loading dialog has closed.
        await(() -> !ProductDetailsActivity.loadingDialog.isShowing());
        assertEquals("Matte Lipstick", text(details.getWindow().getDecorView(), R.id.product_title));

        delete(list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Deleting row 0 removed the saree, so the lipstick moves to the top.
        assertEquals("matte lipstick", text(row(list, 0), R.id.product_title));
        delete(list);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, store.table("wishlists").length());

        synchronized (StubServer.calls) {
            StubServer.calls.clear();
        }
        list = openWishlist(signInAsAsha());
        awaitCall("fetch_user_lists");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}

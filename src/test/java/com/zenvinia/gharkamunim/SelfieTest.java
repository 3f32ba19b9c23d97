/*
 * Tests the selfie feed's heart button against the server's stored liked_by lists. openFeed signs
 * in as user 1 and keeps the feed list in a field for the other helpers. post renders one row as
 * "count colour liked_by", so screen and store are compared in one string. tapHeart clears the
 * recorded calls and taps the heart. It then requires exactly one like or dislike request for that
 * post, followed by the given toast.
 */
package com.zenvinia.gharkamunim;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class SelfieTest extends AppTest {

    /**
     * Heart tint for a post user 1 has liked; GREY marks one not liked.
     */
    private static final int RED = Color.parseColor("#F44336");
    private static final int GREY = Color.parseColor("#9f9f9f");

    private RecyclerView feed;

    private RecyclerView openFeed() throws Exception {
        MainActivity main = signInAsAsha();
        openDrawerItem(main, R.id.nav_selfies);
        awaitCall("fetch_selfies.php {\"uid\":\"1\"}");
        return feed = main.findViewById(R.id.recycler_view);
    }

    /** The post's likes and heart colour on screen, and its likes on the server. */
    private String post(int position) throws Exception {
        View post = row(feed, position);
        int tint = ((ImageButton) post.findViewById(R.id.heart_button)).getImageTintList().getDefaultColor();
        // Any other tint renders as "?", so an unexpected colour fails the string comparison.
        return text(post, R.id.total_hearts_tv) + (tint == RED ? " red " : tint == GREY ? " grey " : " ? ")
                + store.table("selfies").getJSONObject(position).getJSONArray("liked_by");
    }

    private void tapHeart(int position, String call, String toast) throws Exception {
        synchronized (StubServer.calls) {
            StubServer.calls.clear();
        }
        row(feed, position).findViewById(R.id.heart_button).performClick();
        awaitCall(call + ".php");
        // Post ids are "S" plus position + 1, so position 0 sends pid S1. The whole call list must
        // be this one request.
        assertEquals("[" + call + ".php {\"uid\":\"1\",\"pid\":\"S" + (position + 1) + "\"}]", StubServer.calls.toString());
        awaitToast(toast);
    }

    @Test
    public void theHeartLikesAndDislikesAPostAndTheCountFollowsTheServer() throws Exception {
        openFeed();
        assertEquals(3, feed.getAdapter().getItemCount());
        View priya = row(feed, 0);
        assertEquals("Priya Nair", text(priya, R.id.user_name_tv));
        assertEquals("2 hours ago", text(priya, R.id.uploaded_time));
        assertEquals("Diwali shopping done!", text(priya, R.id.desc_tv));
        assertEquals("3", text(priya, R.id.total_comment));
        assertEquals("1 grey [\"2\"]", post(0));
        assertEquals("2 red [\"1\",\"2\"]", post(1));

        tapHeart(0, "like_selfie_post", "Liked");
        // Liking appends uid 1 on the server, so liked_by reads ["2","1"], the count is 2 and the
        // heart turns red.
        assertEquals("2 red [\"2\",\"1\"]", post(0));
        tapHeart(0, "dislike_selfie_post", "Dislike");
        assertEquals("1 grey [\"2\"]", post(0));
        assertEquals("2 red [\"1\",\"2\"]", post(1));
    }

    @Test
    public void aLikeTheServerAlreadyHasIsRefusedAndTheCountStillFollowsIt() throws Exception {
        openFeed();
        // The server gains user 1's like behind the app's back. The app still offers a like, the
        // server refuses it, and the count shows the server's single like.
        store.table("selfies").getJSONObject(2).getJSONArray("liked_by").put("1");
        tapHeart(2, "like_selfie_post", "Please Try Again!");
        assertEquals("1 grey [\"1\"]", post(2));
    }

    @Test
    public void aLikeThatFailsIsReportedOnceAndChangesNothing() throws Exception {
        openFeed();
        StubServer.failing.put("like_selfie_post", 401);
        tapHeart(0, "like_selfie_post", "An error occurred. Please try again later.");
        assertEquals(1, calls("like_selfie_post"));
        assertEquals("1 grey [\"2\"]", post(0));
    }
}

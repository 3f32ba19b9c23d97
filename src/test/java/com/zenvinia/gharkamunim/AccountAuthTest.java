/*
 * Drives sign-in, registration, profile editing and sign-out through the app's screens against
 * StubServer. Each test checks what is left behind: the loginDetails preferences, MainActivity's
 * static user lists, the store rows and the logged calls. Screens are followed with next, so
 * clicks and waits must come in order: a screen can only be built after the one opening it has
 * recorded a started activity.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountAuthTest extends AppTest {

    /**
     * Reads the same preferences file the app saves its login into, through the Robolectric
     * application, so checks see what the app wrote.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
    }

    /**
     * Waits for the app's fetch_user_address call before returning the main frame, so the text
     * checks run after that reply has been applied.
     */
    private static View myAccount(MainActivity main) throws Exception {
        openDrawerItem(main, R.id.nav_my_account);
        awaitCall("fetch_user_address");
        return main.findViewById(R.id.main_frame_layout);
    }

    @Test
    public void signInFromTheDrawerShowsTheUserOnMyAccount() throws Exception {
        MainActivity home = startApp();
        openDrawerItem(home, R.id.nav_sign_in);
        LoginActivity login = next(home);
        fill(login, R.id.email_or_mobile, "asha@example.com");
        fill(login, R.id.password, "asha@123");
        login.findViewById(R.id.sign_in_btn).performClick();
        // Sign-in is asynchronous; calling next before the reply starts the home screen would read
        // a null intent.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login);
        awaitCall("fetch_user_lists");

        // "0" is the fallback when no id was saved, so a missing save fails here and not with a
        // null.
        assertEquals("1", prefs().getString("user_id", "0"));
        assertEquals("[102, 104]", MainActivity.newWishList.toString());
        assertEquals("[103]", MainActivity.myRatedProductsId.toString());
        assertEquals(3, MainActivity.myRewardsModelList.size());
        View account = myAccount(main);
        assertEquals("Asha Verma", text(account, R.id.user_name));
        assertEquals("asha@example.com", text(account, R.id.user_email));
    }

    @Test
    public void wrongPasswordTakenIdsAndEmptyFieldsAreRefused() throws Exception {
        MainActivity home = startApp();
        openDrawerItem(home, R.id.nav_sign_in);
        LoginActivity login = next(home);
        login.findViewById(R.id.sign_in_btn).performClick();
        // An empty form is refused before any server call, which the call count further down
        // relies on.
        awaitToast("Please input all required fields");
        fill(login, R.id.email_or_mobile, "asha@example.com");
        fill(login, R.id.password, "wrong");
        login.findViewById(R.id.sign_in_btn).performClick();
        awaitToast("Incorrect email, mobile or password");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(prefs().contains("user_id"));

        login.findViewById(R.id.sign_up_link).performClick();
        RegisterActivity register = next(login);
        fill(register, R.id.name, "Nisha");
        fill(register, R.id.email, "ravi@example.com");
        fill(register, R.id.mobile, "9000000001");
        register.findViewById(R.id.sign_up_btn).performClick();
        awaitToast("Please input all required fields");
        fill(register, R.id.password, "nisha@1");
        register.findViewById(R.id.sign_up_btn).performClick();
        awaitToast("This email or mobile is already registered");
        assertFalse(register.isFinishing());
        assertNull(store.find("users", "name", "Nisha"));
        // The list is locked while it is streamed so request threads cannot change it mid-count; 2
        // is one refused login plus one refused register, because the empty submits made none.
        synchronized (StubServer.calls) {
            assertEquals(2, StubServer.calls.stream().filter(c -> c.startsWith("login.php") || c.startsWith("register.php")).count());
        }
        register.findViewById(R.id.close_btn).performClick();
        assertTrue(register.isFinishing());
        assertFalse(prefs().contains("user_id"));
    }

    @Test
    public void newUserRegistersAndIsSignedIn() throws Exception {
        MainActivity main = registerNisha();

        // Looks up the new user's id by the registered email and password, so the check holds
        // whatever id the server gives.
        String userId = store.find("users", "email", "nisha@example.com", "password", "nisha@1").getString("user_id");
        assertEquals(userId, prefs().getString("user_id", "0"));
        View account = myAccount(main);
        assertEquals("Nisha Rao", text(account, R.id.user_name));
        assertEquals("nisha@example.com", text(account, R.id.user_email));
    }

    @Test
    public void editedNameIsSavedShownAndReturnedAtNextSignIn() throws Exception {
        MainActivity main = signInAsAsha();
        myAccount(main).findViewById(R.id.setting_btn).performClick();
        UpdateUserInfoActivity update = next(main);
        assertEquals("Asha Verma", text(update.findViewById(android.R.id.content), R.id.name));
        assertEquals("9876543210", text(update.findViewById(android.R.id.content), R.id.mobile));
        // A single space is expected to get the same refusal as an empty field.
        fill(update, R.id.name, " ");
        update.findViewById(R.id.update_btn).performClick();
        awaitToast("Please input all required fields");
        fill(update, R.id.name, "Asha Rani");
        update.findViewById(R.id.update_btn).performClick();
        // Waits for the update screen to finish before reading the store, so the saved row is
        // checked after the app's request.
        await(update::isFinishing);

        assertEquals("Asha Rani", store.find("users", "user_id", "1").getString("name"));
        View account = myAccount(main);
        assertEquals("Asha Rani", text(account, R.id.user_name));
        account.findViewById(R.id.sign_out_btn).performClick();
        // Sign-out starts the login screen and removes the saved name, so it reads as the fallback
        // "Guest"; signing in again must bring the edited name back from the server.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Guest", prefs().getString("name", "Guest"));
        signInAsAsha();
        assertEquals("Asha Rani", prefs().getString("name", ""));
    }

    @Test
    public void signOutLeavesAGuestWhomProductDetailsAsksToSignIn() throws Exception {
        MainActivity main = signInAsAsha();
        myAccount(main).findViewById(R.id.sign_out_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().contains("user_id"));
        // Sign-out also empties the static wishlist and rewards lists.
        assertTrue(MainActivity.newWishList.isEmpty() && MainActivity.myRewardsModelList.isEmpty());

        openDrawerItem(main, R.id.nav_home);
        ProductDetailsActivity details = openProduct(main, 0);
        // As a guest, the wishlist button shows a sign-in dialog and makes no add_to_shopping_list
        // call.
        details.findViewById(R.id.add_to_wishlist_fab).performClick();
        Dialog signInDialog = ShadowDialog.getLatestDialog();
        assertTrue(signInDialog.isShowing());
        assertFalse(StubServer.calls.toString().contains("add_to_shopping_list"));
        signInDialog.findViewById(R.id.cancel_btn).performClick();
        LoginActivity login = next(details);
        // Login opened from that dialog hides its close button, while login opened from the drawer
        // shows it.
        assertEquals(View.GONE, login.findViewById(R.id.close_btn).getVisibility());
        openDrawerItem(main, R.id.nav_sign_in);
        assertEquals(View.VISIBLE, ((LoginActivity) next(main)).findViewById(R.id.close_btn).getVisibility());
    }
}

/*
 * Drives the quiz screen under Robolectric: opening it from the drawer, the buy dialog for unpaid
 * users and guests, the Paytm payment path and the quiz itself. Payment tests use reflection to
 * put a Gateway into PaytmPGService's static productionService field. The app's call to
 * startPaymentTransaction then gets an immediate answer, either a chosen STATUS or a back-press
 * cancel. restoreGateway puts the saved service back after each test. openQuiz and payNow wait for
 * the server request each step sends. Assertions then read user 1's row in store and the requests
 * StubServer recorded.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.paytm.pgsdk.PaytmClientCertificate;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.easypay.manager.PaytmAssist;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizTest extends AppTest {

    /** A Paytm service that answers with the given status, as the real gateway would. */
    static class Gateway extends PaytmPGService {
        /**
         * A null status makes the transaction end as a back-press cancel instead of sending a
         * response bundle.
         */
        final String status;
        /**
         * Kept from initialize so a test can inspect the request parameters the app built, such as
         * CHECKSUMHASH.
         */
        PaytmOrder order;

        Gateway(String status) {
            this.status = status;
        }

        @Override
        public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
            this.order = order;
        }

        @Override
        public void startPaymentTransaction(Context context, boolean a, boolean b, PaytmPaymentTransactionCallback callback) {
            // Recording the context lets tests wait on PaytmAssist.getContext() to know the app
            // has reached the transaction call.
            PaytmAssist.setContext(context);
            if (status == null) {
                callback.onBackPressedCancelTransaction();
                return;
            }
            // The response carries only STATUS, so the app's handling is steered by that one key.
            Bundle response = new Bundle();
            response.putString("STATUS", status);
            callback.onTransactionResponse(response);
        }
    }

    /**
     * setAccessible lets the reflective get and set work whatever access the field declares.
     */
    private static Field service() throws Exception {
        Field field = PaytmPGService.class.getDeclaredField("productionService");
        field.setAccessible(true);
        return field;
    }

    /**
     * Holds the service that was in productionService before this test's first swap; null means no
     * swap happened.
     */
    private PaytmPGService unpaid;

    @After
    public void restoreGateway() throws Exception {
        // Restores only when gateway() ran, so tests that never swap leave the field untouched.
        if (unpaid != null) {
            service().set(null, unpaid);
        }
    }

    private Gateway gateway(String status) throws Exception {
        // Saved only on the first swap. A second gateway() call, as in the pending-then-cancel
        // test, therefore can't record the first Gateway as the original.
        if (unpaid == null) {
            unpaid = PaytmPGService.getProductionService();
        }
        Gateway gateway = new Gateway(status);
        service().set(null, gateway);
        return gateway;
    }

    private String quizPaid() throws Exception {
        // Reads user 1's quiz_paid value in the server store; tests expect "N" before a successful
        // payment and "Y" after.
        return store.find("users", "user_id", "1").getString("quiz_paid");
    }

    private PlayQuizActivity openQuiz(MainActivity main) throws Exception {
        // Clearing the recorded calls under the list's lock, then waiting for fetch_quiz_bound
        // with uid 1, ties the awaited request to this opening rather than an earlier one.
        synchronized (StubServer.calls) {
            StubServer.calls.clear();
        }
        openDrawerItem(main, R.id.nav_play_quiz);
        PlayQuizActivity quiz = next(main);
        awaitCall("fetch_quiz_bound.php {\"uid\":\"1\"}");
        return quiz;
    }

    private static Dialog payNow() throws Exception {
        // Clicks pay now in the most recent dialog; the generate_checksum request shows the click
        // started payment.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pay_now_btn).performClick();
        awaitCall("generate_checksum.php");
        return dialog;
    }

    @Test
    public void unpaidUserGetsTheBuyDialogAndCancelClosesTheScreen() throws Exception {
        PlayQuizActivity quiz = openQuiz(signInAsAsha());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.pay_now_btn));

        // Cancel both dismisses the dialog and finishes the quiz screen.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aGuestGetsTheBuyDialog() throws Exception {
        // Without signing in the request carries uid 0; the dialog shows, but the screen is not
        // finishing.
        MainActivity main = startApp();
        openDrawerItem(main, R.id.nav_play_quiz);
        PlayQuizActivity quiz = next(main);
        awaitCall("fetch_quiz_bound.php {\"uid\":\"0\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pay_now_btn));
        assertFalse(quiz.isFinishing());
    }

    @Test
    public void payNowGetsAChecksumAndTheStandInLeavesTheUserUnpaid() throws Exception {
        PlayQuizActivity quiz = openQuiz(signInAsAsha());
        Dialog dialog = payNow();
        // The checksum request must carry an amount of 10.
        assertTrue(StubServer.calls.toString().contains("\"TXN_AMOUNT\":\"10\""));
        // No Gateway is swapped in here. After the service holds the quiz context, five idle
        // seconds show that nothing completes: the dialog stays, no update_quiz is sent and the
        // user stays unpaid.
        await(() -> PaytmAssist.getContext() == quiz);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(dialog.isShowing());
        assertFalse(StubServer.calls.toString().contains("update_quiz"));
        assertEquals("N", quizPaid());
    }

    @Test
    public void aPaidTransactionRecordsThePurchaseAndClosesTheDialog() throws Exception {
        Gateway gateway = gateway("TXN_SUCCESS");
        MainActivity main = signInAsAsha();
        PlayQuizActivity quiz = openQuiz(main);
        Dialog dialog = payNow();
        // A TXN_SUCCESS response leads the app to send update_quiz for uid 1.
        awaitCall("update_quiz.php {\"uid\":\"1\"}");

        assertEquals("Y", quizPaid());
        // The order the app initialised holds a checksum of exactly 64 lowercase hex digits.
        assertTrue(gateway.order.getRequestParamMap().get("CHECKSUMHASH").matches("[0-9a-f]{64}"));
        // The paid flag is also cached in the loginDetails preferences under "quiz".
        assertEquals("Y", quiz.getSharedPreferences("loginDetails", 0).getString("quiz", ""));
        // The dialog closes between 2900 and 3100 ms after success: still showing at 2900 ms, gone
        // 200 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());

        // Reopening after payment must show no new dialog, so the number of shown dialogs stays
        // the same.
        int shown = ShadowDialog.getShownDialogs().size();
        openQuiz(main);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void pendingAndCancelledTransactionsBuyNothing() throws Exception {
        // PENDING only produces a toast; the test then swaps in a null-status Gateway for the
        // cancel case.
        gateway("PENDING");
        MainActivity main = signInAsAsha();
        openQuiz(main);
        payNow();
        awaitToast("Your Transaction Is Pending");

        gateway(null);
        PlayQuizActivity quiz = openQuiz(main);
        Dialog dialog = payNow();
        // Cancelling finishes the screen and closes the dialog, and nothing is recorded as paid.
        await(() -> quiz.isFinishing());
        assertFalse(dialog.isShowing());
        assertNotNull(ShadowToast.getLatestToast().getView());
        assertFalse(StubServer.calls.toString().contains("update_quiz"));
        assertEquals("N", quizPaid());
    }

    @Test
    public void tickingTheTermsOpensTheQuizWhichScoresTheAnswers() throws Exception {
        // Marks user 1 paid directly in the store, so the flow reaches the terms checkbox.
        store.find("users", "user_id", "1").put("quiz_paid", "Y");
        PlayQuizActivity play = openQuiz(signInAsAsha());
        play.findViewById(R.id.accept_term).performClick();
        assertTrue(play.isFinishing());
        QuizActivity quiz = next(play);
        awaitCall("fetch_quiz_questions");

        View screen = quiz.getWindow().getDecorView();
        LinearLayout options = quiz.findViewById(R.id.options_container);
        assertEquals("1. Which is the capital of Maharashtra?", text(screen, R.id.question_tv));
        assertEquals("Mumbai", ((Button) options.getChildAt(1)).getText().toString());
        // Three taps answer three questions: option 1 (Mumbai) first, then option 0 twice, ending
        // with a score of 2/3.
        options.getChildAt(1).performClick();
        assertEquals("2. How many rupees make a hundred paise?", text(screen, R.id.question_tv));
        options.getChildAt(0).performClick();
        options.getChildAt(0).performClick();
        assertEquals("Quiz Over", text(screen, R.id.question_tv));
        assertEquals("Your Score: 2/3", text(screen, R.id.score_tv));
    }
}

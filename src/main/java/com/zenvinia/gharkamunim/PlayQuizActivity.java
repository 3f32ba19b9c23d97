/*
 * Controls entry to the quiz: on open, it asks the backend whether this user may play and shows a
 * non-cancelable purchase dialog if not. Paying goes through three steps: a Retrofit call fetches
 * a checksum for a freshly generated order id, the Paytm production SDK runs the transaction, and
 * a successful status triggers a request that marks the quiz as bought and stores "Y" under the
 * "quiz" preference. Ticking the terms checkbox stores "N" under the same key and moves on to
 * QuizActivity. Cancelling the dialog or the payment closes this screen.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvinia.gharkamunim.adapter.WebServiceCaller;
import com.zenvinia.gharkamunim.model.Checksum;
import com.zenvinia.gharkamunim.model.Paytm;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.easypay.manager.PaytmAssist;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class PlayQuizActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and shown only when the server reports the quiz as closed; dismissed
     * by cancel, by payment cancellation, or 3 seconds after a confirmed purchase.
     */
    private Dialog buyDialog;
    /**
     * Filled from the transaction result bundle in onTransactionResponse; only txn_status is read
     * afterwards.
     */
    private String pre_order_id, bank_txn_id, tax_id, txn_status;
    private String userId;
    private CheckBox acceptTerm;
    private String isQuizOpen;
    private String quizStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_quiz);

        // Mode 0 is MODE_PRIVATE, the same preference file the login flow uses.
        SharedPreferences pref = getSharedPreferences("loginDetails", 0);
        userId = pref.getString("user_id", "0");

        acceptTerm = findViewById(R.id.accept_term);
        acceptTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reacts only to checking the box; unchecking does nothing. The activity finishes
                // so back navigation from the quiz skips this screen.
                if (b) {
                    SharedPreferences.Editor editor = getSharedPreferences("loginDetails", 0).edit();
                    editor.putString("quiz", "N");
                    editor.apply();
                    startActivity(new Intent(PlayQuizActivity.this, QuizActivity.class));
                    finish();
                }
            }
        });

        // Built before the status request so it can be shown as soon as the response arrives.
        buyDialog = new Dialog(PlayQuizActivity.this);
        buyDialog.setContentView(R.layout.custom_buy_quiz_dialog);
        Button cancelBtn = (Button) buyDialog.findViewById(R.id.cancel_btn);
        Button payNowBtn = (Button) buyDialog.findViewById(R.id.pay_now_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
                finish();
            }
        });

        payNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order amount is fixed at "10".
                processPaytm("10");
            }
        });
        buyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancel disabled, the only way out of the dialog is its two buttons.
        buyDialog.setCancelable(false);
        buyDialog.getWindow().setGravity(Gravity.CENTER);

        fetchQuizPlayData();
    }

    private void fetchQuizPlayData() {
        // User id goes in the query string of a GET request.
        final String URL = "http://api.example/munim/fetch_quiz_bound.php" + "?uid=" + userId;

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("bound");
                    JSONObject object = array.getJSONObject(0);
                    isQuizOpen = object.getString("qbound");
                    // The reply must look like {"bound":[{"qbound":...}]}. Only "N" opens the
                    // purchase dialog; any other value leaves the screen with just the terms
                    // checkbox.
                    if (isQuizOpen.equals("N")) {
                        buyDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PlayQuizActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(PlayQuizActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(PlayQuizActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PlayQuizActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Add the request to the RequestQueue.
        RequestQueue requestQueue = BackendRequest.queue(PlayQuizActivity.this);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Starts a payment by building the order and requesting its checksum; the transaction itself
     * begins only once that checksum arrives.
     */
    private void processPaytm(String orderPrice) {
        // A new order id per attempt, so retrying after a cancel never reuses an id.
        String orderId = getUniqueId();
        String action = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId;
        Paytm payment = new Paytm(
                "YOUR_PAYTM_MERCHANT_ID",
                "WAP",
                orderPrice,
                "DEFAULT",
                action,
                "Retail",
                orderId,
                userId
        );
        // The checksum is computed over these exact order fields, so the same Paytm object is
        // reused below to keep the values identical.
        Call<Checksum> call = WebServiceCaller.getClient().getChecksum(
                payment.getmId(),
                payment.getOrderId(),
                payment.getCustId(),
                payment.getChannelId(),
                payment.getTxnAmount(),
                payment.getWebsite(),
                payment.getCallBackUrl(),
                payment.getIndustryTypeId()
        );

        call.enqueue(new Callback<Checksum>() {
            @Override
            public void onResponse(Call<Checksum> call, retrofit2.Response<Checksum> response) {
                // Only a successful HTTP response moves on to payment; onFailure does nothing, so
                // the dialog simply stays open.
                if (response.isSuccessful()) {
                    processToPay(response.body().getChecksumHash(), payment);
                }
            }

            @Override
            public void onFailure(Call<Checksum> call, Throwable t) {

            }
        });
    }

    private void processToPay(String checkSum, Paytm payment) {
        // Uses the live production gateway, not the staging service.
        PaytmPGService paytmPGService = PaytmPGService.getProductionService();

        // Parameter names are the ones the Paytm SDK expects; CHECKSUMHASH must match the other
        // values sent with it.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("MID", payment.getmId());
        paramMap.put("ORDER_ID", payment.getOrderId());
        paramMap.put("CUST_ID", payment.getCustId());
        paramMap.put("CHANNEL_ID", payment.getChannelId());
        paramMap.put("TXN_AMOUNT", payment.getTxnAmount());
        paramMap.put("WEBSITE", payment.getWebsite());
        paramMap.put("INDUSTRY_TYPE_ID", payment.getIndustryTypeId());
        paramMap.put("CALLBACK_URL", payment.getCallBackUrl());
        paramMap.put("CHECKSUMHASH", checkSum);

        PaytmOrder order = new PaytmOrder(paramMap);

        paytmPGService.initialize(order, null);
        // The result arrives through these callbacks, which may run after the user has returned
        // from the payment screen.
        paytmPGService.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String s) {
                Toast.makeText(PlayQuizActivity.this, "UI Error " + s, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionResponse(Bundle bundle) {
                bank_txn_id = bundle.getString("BANKTXNID");
                pre_order_id = payment.getOrderId();
                tax_id = bundle.getString("TXNID");
                txn_status = bundle.getString("STATUS");

                // TXN_SUCCESS triggers the backend update, TXN_FAILURE is ignored, and any other
                // status is reported as pending.
                if (txn_status.equals("TXN_SUCCESS")) {
                    postDataToServer();
                } else if (txn_status.equals("TXN_FAILURE")) {
                    // No action to be taken
                } else {
                    // Toasts in the payment callbacks use the SDK's context rather than the
                    // activity.
                    Toast.makeText(PaytmAssist.getContext(), "Your Transaction Is Pending", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void networkNotAvailable() {
                Toast.makeText(PaytmAssist.getContext(), "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
            }

            @Override
            public void clientAuthenticationFailed(String s) {
                Toast.makeText(PaytmAssist.getContext(), "Authentication failed: Server error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Toast.makeText(PaytmAssist.getContext(), "Unable to load webpage ", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBackPressedCancelTransaction() {
                // Back-press cancellation closes the dialog and the activity, then shows the
                // custom centered toast layout.
                buyDialog.dismiss();
                finish();
                LayoutInflater layoutInflater = getLayoutInflater();
                View customToastRoot = layoutInflater.inflate(R.layout.custom_toast, null);
                Toast customToast = new Toast(PaytmAssist.getContext());
                customToast.setView(customToastRoot);
                customToast.setDuration(Toast.LENGTH_LONG);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }

            @Override
            public void onTransactionCancel(String s, Bundle bundle) {
                // Same handling as a back-press cancel.
                buyDialog.dismiss();
                finish();
                LayoutInflater layoutInflater = getLayoutInflater();
                View customToastRoot = layoutInflater.inflate(R.layout.custom_toast, null);
                Toast customToast = new Toast(PaytmAssist.getContext());
                customToast.setView(customToastRoot);
                customToast.setDuration(Toast.LENGTH_LONG);
                customToast.setGravity(Gravity.CENTER, 0, 0);
                customToast.show();
            }
        });
    }

    /**
     * A random UUID with its hyphens removed gives a 32-character hex string.
     */
    public String getUniqueId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void postDataToServer() {
        // Tells the backend that this user has paid; called only after a TXN_SUCCESS status.
        final String URL = "http://api.example/munim/update_quiz.php" + "?uid=" + userId;

        // Request a JSON response from the provided URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("uquiz");
                    JSONObject object = array.getJSONObject(0);
                    String status = object.getString("val");
                    // The reply must look like {"uquiz":[{"val":...}]}. On "1" the local flag
                    // becomes "Y" and the dialog closes after a 3000 ms delay, which leaves time
                    // for the payment screen to finish closing.
                    if (status.equals("1")) {
                        SharedPreferences.Editor editor = getSharedPreferences("loginDetails", 0).edit();
                        editor.putString("quiz", "Y");
                        editor.apply();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                buyDialog.dismiss();
                            }
                        }, 3000);
                    } else {
                        Toast.makeText(PaytmAssist.getContext(), "Something went Wrong! Try Again Later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PaytmAssist.getContext(), "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(PaytmAssist.getContext(), "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(PaytmAssist.getContext(), "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PaytmAssist.getContext(), "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Add the request to the RequestQueue.
        RequestQueue requestQueue = BackendRequest.queue(PaytmAssist.getContext());
        // The queue is also obtained through the payment SDK's context, like the toasts above.
        requestQueue.add(jsonObjectRequest);
    }
}

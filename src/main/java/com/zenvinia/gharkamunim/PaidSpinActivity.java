/*
 * Runs a one-shot prize wheel: a button tap spins the wheel image with a randomized decelerating
 * rotation. When the animation ends, the final angle is mapped to one of twelve sectors, each tied
 * to a point value, and the result is shown. The points are then posted to the backend with the
 * logged-in user's id. The userCanSpin flag ties these steps together: the tap clears it, and the
 * server response decides whether it is set again or the user is sent back to the main screen.
 */
package com.zenvinia.gharkamunim;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidSpinActivity extends AppCompatActivity {
    Button spinBtn;
    ImageView wheelImage;
    /**
     * Resting angle of the wheel after the last spin, kept in 0..359 so the next animation starts
     * exactly where the previous one visually stopped.
     */
    private long degree = 0;
    /**
     * Number of equal slices on the wheel, each 360/12 = 30 degrees wide, used to turn the final
     * angle into a sector number 1..12.
     */
    private int sectorCount = 12;

    private String userId;
    private TextView winMsg;
    private TextView winPoint;
    private String pointScored;
    /**
     * Gate for the spin button; cleared on tap and set again only by the response handling in
     * addPointToMyAccount.
     */
    boolean userCanSpin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_spin);

        spinBtn = findViewById(R.id.spin_btn);
        wheelImage = findViewById(R.id.wheel_img);
        winMsg = findViewById(R.id.win_msg);
        winPoint = findViewById(R.id.win_point);

        SharedPreferences pref = getSharedPreferences("loginDetails", MODE_PRIVATE);
        // Falls back to "0" when no login was stored, and that value is still sent as uid.
        userId = pref.getString("user_id", "0");

        spinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag before the animation starts means a second tap during the spin
                // or the pending request shows the toast instead of starting another spin.
                if (userCanSpin) {
                    userCanSpin = false;
                    onClickButtonRotation();
                } else {
                    Toast.makeText(PaidSpinActivity.this, "No Spins Left", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void onClickButtonRotation() {
        Random r = new Random();
        // Ten full turns (3600) plus a random 0..359 offset; only the offset decides where the
        // wheel lands.
        int spinDegrees = r.nextInt(360) + 3600;

        //current rotation angle
        RotateAnimation rotateAnimation = new RotateAnimation(
                degree,
                degree + spinDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        // follow to degree at this moment
        degree = (degree + spinDegrees) % 360;

        // how long?
        rotateAnimation.setDuration(spinDegrees);

        // Keeps the wheel drawn at its final angle instead of snapping back to where it started.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new DecelerateInterpolator());

        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // sector the wheel stopped on
                double sectorNumber = (sectorCount - Math.floor(degree / (360 / (double) sectorCount)));

                // Because sectorNumber is always 1..12, one of the twelve cases always assigns
                // pointScored before it is read below.
                switch (String.valueOf((int) sectorNumber)) {
                    case "1":
                        pointScored = "500";
                        break;
                    case "2":
                        pointScored = "75";
                        break;
                    case "3":
                        pointScored = "150";
                        break;
                    case "4":
                        pointScored = "60";
                        break;
                    case "5":
                        pointScored = "70";
                        break;
                    case "6":
                        pointScored = "65";
                        break;
                    case "7":
                        pointScored = "200";
                        break;
                    case "8":
                        pointScored = "80";
                        break;
                    case "9":
                        pointScored = "90";
                        break;
                    case "10":
                        pointScored = "85";
                        break;
                    case "11":
                        pointScored = "100";
                        break;
                    case "12":
                        pointScored = "95";
                        break;
                }

                if (pointScored.equals("0")) {
                    winMsg.setText("Sorry You Loose! Better Luck Next Time");
                    winPoint.setText("0" + "\nPoints");
                } else {
                    winMsg.setText("Hurrah! You Won");
                    winPoint.setText(pointScored + "\nPoints");
                    // Only this branch contacts the server, passing the sector's point string and
                    // the stored user id.
                    addPointToMyAccount(pointScored, userId);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        wheelImage.setAnimation(rotateAnimation);
        wheelImage.startAnimation(rotateAnimation);
    }

    /**
     * Posts the won points as form fields and reacts to the server's reply by either leaving the
     * screen or allowing another spin.
     */
    private void addPointToMyAccount(String pointScored, String userId) {
        final String URL = "http://api.example/munim/add_spin_point.php";

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray array = object.getJSONArray("point");
                            JSONObject object1 = array.getJSONObject(0);
                            String status = object1.getString("val");
                            // The reply must look like {"point":[{"val":...}]}. A val of "1"
                            // returns to MainActivity with the flag left false, and any other
                            // value re-enables spinning.
                            if (status.equalsIgnoreCase("1")) {
                                Intent intent = new Intent(PaidSpinActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                userCanSpin = false;
                            } else {
                                userCanSpin = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            userCanSpin = true;
                            Toast.makeText(PaidSpinActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only show a toast and leave userCanSpin as it is.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(PaidSpinActivity.this, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(PaidSpinActivity.this, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(PaidSpinActivity.this, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PaidSpinActivity.this, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the POST form body: user id, points and the fixed type "P".
                Map<String, String> params = new HashMap<>();
                params.put("uid", userId);
                params.put("point", pointScored);
                params.put("type", "P");

                return params;
            }
        };
        // Waits up to 50 seconds for a reply; retry rethrows the error at once, so the first
        // failure goes straight to the error listener.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // Add the request to the RequestQueue.

        RequestQueue requestQueue = BackendRequest.queue(PaidSpinActivity.this);
        // Uses the request queue provided by BackendRequest for this activity.
        requestQueue.add(stringRequest);
    }
}

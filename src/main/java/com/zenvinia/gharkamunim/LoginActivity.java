/*
 * Takes an email or mobile plus a password and posts them to the login script. When the reply's
 * val is "1", the user object goes to signedIn, which saves its fields in the "loginDetails"
 * preferences and brings MainActivity to the front. signedIn is public and static so that other
 * screens can pass in their own reply object. Other screens set disableCloseBtn before starting
 * this one to hide the close button.
 */
package com.zenvinia.gharkamunim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a user in with mobile or email and password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Static and read only in onCreate, so it must be set before this activity starts. The
     * drawer's sign-in item resets it to false.
     */
    public static boolean disableCloseBtn = false;

    private EditText emailOrMobile;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        emailOrMobile = findViewById(R.id.email_or_mobile);
        password = findViewById(R.id.password);
        Button signInBtn = findViewById(R.id.sign_in_btn);
        TextView signUpLink = findViewById(R.id.sign_up_link);
        Button closeBtn = findViewById(R.id.close_btn);

        if (disableCloseBtn) {
            closeBtn.setVisibility(View.GONE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        signUpLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here takes the login screen off the back stack, so pressing back from
                // registration does not return to it.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
        signInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void signIn() {
        // The identifier is trimmed and the password is not, so spaces in a password are sent as
        // typed, while an identifier of only spaces counts as empty.
        if (emailOrMobile.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please input all required fields", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user", emailOrMobile.getText().toString().trim());
        params.put("password", password.getText().toString());
        BackendRequest.post(this, "login", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is expected as {"login":[{...}]}; any val other than "1" counts as
                    // wrong credentials.
                    JSONObject user = new JSONObject(response).getJSONArray("login").getJSONObject(0);
                    if (user.getString("val").equals("1")) {
                        signedIn(LoginActivity.this, user);
                    } else {
                        Toast.makeText(LoginActivity.this, "Incorrect email, mobile or password", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the user the server answered with as the signed-in user and opens the home screen,
     * which loads the user's lists.
     */
    public static void signedIn(Activity activity, JSONObject user) throws JSONException {
        // Each getString throws if its field is missing, and that happens before apply, so an
        // incomplete reply stores nothing.
        SharedPreferences.Editor editor = activity.getSharedPreferences("loginDetails", Context.MODE_PRIVATE).edit();
        editor.putString("user_id", user.getString("user_id"));
        editor.putString("name", user.getString("name"));
        editor.putString("email", user.getString("email"));
        editor.putString("mobile", user.getString("mobile"));
        editor.putString("profile", user.getString("profile"));
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // MainActivity's onCreate already reads the new user_id.
        editor.apply();
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}

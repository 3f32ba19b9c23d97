/*
 * Validates the sign-up form, posts it to the "register" endpoint, and hands the returned user to
 * LoginActivity.signedIn on success. A "val" other than "1" is reported as an email or mobile that
 * is already registered.
 */
package com.zenvinia.gharkamunim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a user on the server, who is then signed in.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * Static and read only in onCreate; when set beforehand, the close button is hidden, so this
     * screen cannot be left with it.
     */
    public static boolean disableCloseBtn = false;

    private EditText name;
    private EditText email;
    private EditText mobile;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        Button signUpBtn = findViewById(R.id.sign_up_btn);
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
        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Name, email and mobile are trimmed before the empty check, but the password is checked
        // as typed, so a password of spaces passes.
        if (name.getText().toString().trim().isEmpty() || email.getText().toString().trim().isEmpty()
                || mobile.getText().toString().trim().isEmpty() || password.getText().toString().isEmpty()) {
            Toast.makeText(this, "Please input all required fields", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("name", name.getText().toString().trim());
        params.put("email", email.getText().toString().trim());
        params.put("mobile", mobile.getText().toString().trim());
        // The password is sent untrimmed, unlike the other fields.
        params.put("password", password.getText().toString());
        BackendRequest.post(this, "register", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first object of the "register" array is read; a missing or empty
                    // array throws and is only logged.
                    JSONObject user = new JSONObject(response).getJSONArray("register").getJSONObject(0);
                    // "val" is compared as a string, so only exactly "1" counts as success.
                    if (user.getString("val").equals("1")) {
                        LoginActivity.signedIn(RegisterActivity.this, user);
                    } else {
                        Toast.makeText(RegisterActivity.this, "This email or mobile is already registered", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

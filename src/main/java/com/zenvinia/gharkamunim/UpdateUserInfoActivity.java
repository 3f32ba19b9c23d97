/*
 * Lets the user edit the name, email and mobile passed in the intent, posts the changes to the
 * "update_user_info" endpoint, and on success copies them into the "loginDetails" preferences. The
 * profile picture is loaded by Glide from the intent's "profile" extra, with the default avatar as
 * a placeholder. The preferences are written only after the server answers "1", so the stored copy
 * changes only when the server has accepted the update.
 */
package com.zenvinia.gharkamunim;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's name, email and mobile.
 */
public class UpdateUserInfoActivity extends AppCompatActivity {

    private EditText name;
    private EditText email;
    private EditText mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        ImageView profileImage = findViewById(R.id.profile_image);
        name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        Button updateBtn = findViewById(R.id.update_btn);

        // The placeholder shows until Glide finishes loading the image.
        Glide.with(this).load("http://shop-server.example/munim/offer_images/" + getIntent().getStringExtra("profile")).apply(new RequestOptions().placeholder(R.drawable.default_avatar)).into(profileImage);
        // The fields start with the values passed in the intent.
        name.setText(getIntent().getStringExtra("name"));
        email.setText(getIntent().getStringExtra("email"));
        mobile.setText(getIntent().getStringExtra("mobile"));

        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUserInfo();
            }
        });
    }

    private void updateUserInfo() {
        final String newName = name.getText().toString().trim();
        final String newEmail = email.getText().toString().trim();
        final String newMobile = mobile.getText().toString().trim();
        // All three fields are required after trimming; an empty one stops before any request.
        if (newName.isEmpty() || newEmail.isEmpty() || newMobile.isEmpty()) {
            Toast.makeText(this, "Please input all required fields", Toast.LENGTH_SHORT).show();
            return;
        }
        final SharedPreferences userDetails = getSharedPreferences("loginDetails", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        // The server identifies the user by this id; "0" is sent when none is stored.
        params.put("uid", userDetails.getString("user_id", "0"));
        params.put("name", newName);
        params.put("email", newEmail);
        params.put("mobile", newMobile);
        BackendRequest.post(this, "update_user_info", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject update = new JSONObject(response).getJSONArray("update").getJSONObject(0);
                    if (update.getString("val").equals("1")) {
                        // apply() writes asynchronously, but the in-memory preferences change at
                        // once for later reads.
                        userDetails.edit().putString("name", newName).putString("email", newEmail).putString("mobile", newMobile).apply();
                        Toast.makeText(UpdateUserInfoActivity.this, "Profile updated", Toast.LENGTH_SHORT).show();
                        // Closing the screen returns to the one that opened it.
                        finish();
                    } else {
                        // Any "val" other than "1" gets this message, and the screen stays open
                        // for another try.
                        Toast.makeText(UpdateUserInfoActivity.this, "This email or mobile is already registered", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

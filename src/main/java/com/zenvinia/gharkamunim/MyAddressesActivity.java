/*
 * Shows MainActivity.myAddressModelList through AddressesAdapter and adds new addresses from a
 * dialog form. addAddress checks the form, posts it to add_address and, when the reply's val is
 * "1", reloads the addresses through MainActivity.fetchUserAddress behind a loading dialog. A
 * dismiss listener set before that reload selects the new address by its server id once the dialog
 * closes, then refreshes the list.
 */
package com.zenvinia.gharkamunim;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenvinia.gharkamunim.adapter.AddressesAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the user's addresses with the selected one marked; tapping one selects it and returns.
 * A new address is added through a form, then selected.
 */
public class MyAddressesActivity extends AppCompatActivity {

    /** The form's fields as add_address.php names them, and their views; the alternate mobile and the landmark may be empty. */
    private static final String[] FIELDS = {"name", "mobile", "alt_mobile", "flat", "locality", "landmark", "city", "state", "pincode"};
    /**
     * FIELD_VIEWS[i] is the view read for FIELDS[i], so both arrays must keep the same length and
     * order; index 2, for example, reads alternate_mobile into "alt_mobile".
     */
    private static final int[] FIELD_VIEWS = {R.id.name, R.id.mobile, R.id.alternate_mobile, R.id.flat, R.id.locality, R.id.landmark, R.id.city, R.id.state, R.id.pincode};

    private AddressesAdapter addressesAdapter;
    private Dialog addAddressDialog;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_addresses);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Addresses");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView addressesRecyclerView = findViewById(R.id.recycler_view);
        addressesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the shared list itself, so a reload that refills that list shows up
        // after notifyDataSetChanged.
        addressesAdapter = new AddressesAdapter(MainActivity.myAddressModelList);
        addressesRecyclerView.setAdapter(addressesAdapter);

        loadingDialog = new Dialog(this);
        loadingDialog.setContentView(R.layout.loading_progress_dialog);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user cannot close it before the reply arrives; fetchUserAddress
        // dismisses it on success and on error.
        loadingDialog.setCancelable(false);

        addAddressDialog = new Dialog(this);
        addAddressDialog.setContentView(R.layout.add_address_dialog);
        addAddressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addAddressDialog.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });
        findViewById(R.id.add_new_address_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddressDialog.show();
            }
        });
    }

    private void addAddress() {
        final String userId = getSharedPreferences("loginDetails", Context.MODE_PRIVATE).getString("user_id", "0");
        Map<String, String> params = new HashMap<>();
        params.put("uid", userId);
        // Stops at the first empty required field without sending anything. Values are trimmed, so
        // a field with only spaces counts as empty.
        for (int i = 0; i < FIELDS.length; i++) {
            String value = ((EditText) addAddressDialog.findViewById(FIELD_VIEWS[i])).getText().toString().trim();
            if (value.isEmpty() && !FIELDS[i].equals("alt_mobile") && !FIELDS[i].equals("landmark")) {
                Toast.makeText(this, "Please input all required fields", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put(FIELDS[i], value);
        }
        BackendRequest.post(this, "add_address", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject added = new JSONObject(response).getJSONArray("address").getJSONObject(0);
                    // For any val other than "1", the form dialog stays open with the entered
                    // values so the user can retry.
                    if (!added.getString("val").equals("1")) {
                        Toast.makeText(MyAddressesActivity.this, "Please Try Again!", Toast.LENGTH_LONG).show();
                        return;
                    }
                    final String newAddressId = added.getString("id");
                    addAddressDialog.dismiss();
                    // Once the list is reloaded, the new address is selected and shown.
                    loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (MainActivity.addressId.contains(newAddressId)) {
                                // For example, with addressId ["12","15","20"] and a new id "20",
                                // selectedAddress becomes 2.
                                MainActivity.selectedAddress = MainActivity.addressId.indexOf(newAddressId);
                            }
                            addressesAdapter.notifyDataSetChanged();
                        }
                    });
                    loadingDialog.show();
                    // gotoDelivery is false so the user stays on this screen instead of going on
                    // to the delivery screen.
                    MainActivity.fetchUserAddress(MyAddressesActivity.this, loadingDialog, false, userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Sends form-encoded POST requests to named server scripts through one lazily built Volley queue,
 * and supplies the default handler that turns Volley failure types into toast messages. The
 * four-argument post passes errorToast for the same context to the five-argument form. That form
 * wraps the map in a StringRequest and adds it to queue(context), which creates the queue on its
 * first call.
 */
package com.zenvinia.gharkamunim;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * A form POST to http://backend.example/munim/&lt;name&gt;.php, with the app's usual error toasts;
 * and the app's one shared request queue.
 */
public class BackendRequest {

    /**
     * The script name is appended to this base and followed by ".php", so name "login" posts to
     * BASE_URL + "login.php".
     */
    public static final String BASE_URL = "http://backend.example/munim/";

    /** The app's one request queue, which every server call shares; made on first use from the application context. */
    static RequestQueue queue;

    /**
     * Synchronized so that two threads arriving while the queue is still null cannot each build
     * their own queue. The application context is used so the queue does not keep an Activity
     * alive.
     */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public static void post(Context context, String name, Map<String, String> params, Response.Listener<String> listener) {
        post(context, name, params, listener, errorToast(context));
    }

    public static void post(Context context, String name, final Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // getParams is overridden so that Volley form-encodes the given map as the POST body. The
        // listener and error listener are called on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, BASE_URL + name + ".php", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        queue(context).add(request);
    }

    public static Response.ErrorListener errorToast(final Context context) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // first. If it were not, a missing connection would get the NetworkError message
                // instead of the timeout one.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, "Connection Timeout. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, "Check Your Connection And Try Again", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, "Server Is Down. Please Try After Sometime", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "An error occurred. Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        };
    }
}

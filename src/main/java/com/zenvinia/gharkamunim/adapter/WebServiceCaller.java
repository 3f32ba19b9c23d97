/*
 * Builds a single Retrofit client for the checksum endpoint, created lazily on first use and kept
 * in a static field. The interface posts the order fields as form-encoded data to
 * generate_checksum.php, relative to BackendRequest.BASE_URL. Gson turns the JSON reply into a
 * Checksum.
 */
package com.zenvinia.gharkamunim.adapter;

import com.zenvinia.gharkamunim.BackendRequest;
import com.zenvinia.gharkamunim.model.Checksum;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The Retrofit client for the server that signs Paytm orders.
 */
public class WebServiceCaller {

    private static ApiInterface apiInterface;

    public interface ApiInterface {
        @FormUrlEncoded
        @POST("generate_checksum.php")
        Call<Checksum> getChecksum(@Field("MID") String mId, @Field("ORDER_ID") String orderId, @Field("CUST_ID") String custId,
                                   @Field("CHANNEL_ID") String channelId, @Field("TXN_AMOUNT") String txnAmount, @Field("WEBSITE") String website,
                                   @Field("CALLBACK_URL") String callbackUrl, @Field("INDUSTRY_TYPE_ID") String industryTypeId);
    }

    public static ApiInterface getClient() {
        // The first call builds and stores the client; later calls return the same instance.
        if (apiInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BackendRequest.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}

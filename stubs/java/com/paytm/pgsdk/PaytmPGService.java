// Stand-in for the Paytm payment SDK's PaytmPGService (billing; the real SDK is not served by any
// registry). It starts no gateway and takes no money: every transaction answers unpaid, with
// STATUS "TXN_FAILURE".
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.paytm.pgsdk.easypay.manager.PaytmAssist;

public class PaytmPGService {

    private static PaytmPGService productionService = new PaytmPGService();

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return productionService;
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        PaytmAssist.setContext(context);
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        response.putString("TXNID", "");
        response.putString("BANKTXNID", "");
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPMSG", "Payment is not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}

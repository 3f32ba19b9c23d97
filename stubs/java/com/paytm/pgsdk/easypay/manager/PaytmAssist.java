// Stand-in for the Paytm payment SDK's PaytmAssist (see com.paytm.pgsdk.PaytmPGService): the context of
// the running transaction.
package com.paytm.pgsdk.easypay.manager;

import android.content.Context;

public class PaytmAssist {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context transactionContext) {
        context = transactionContext;
    }
}

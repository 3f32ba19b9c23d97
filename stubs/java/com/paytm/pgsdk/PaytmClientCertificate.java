// Stand-in for the Paytm payment SDK's client certificate type (see PaytmPGService); the app passes null.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}

package com.zenvinia.gharkamunim.model;

import com.google.gson.annotations.SerializedName;

/**
 * The checksum server's reply for a Paytm order.
 */
public class Checksum {

    @SerializedName("CHECKSUMHASH")
    private String checksumHash;

    public String getChecksumHash() {
        return checksumHash;
    }
}

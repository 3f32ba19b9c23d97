/*
 * Carries eight values for one reward entry, all given by the constructor and each exposed through
 * its own getter and setter, with no checks or derived values. minAmt and maxAmt are ints, while
 * the other six values, alreadyUsed included, are kept as strings, so callers parse or compare
 * them as text.
 */
package com.zenvinia.gharkamunim.model;

public class MyRewardsModel {
    private String voucherId;
    private String  disType;
    private int minAmt;
    private int maxAmt;
    private String  disAmt;
    private String  validity;
    private String  couponBody;
    private String alreadyUsed;

    /**
     * Five of the eight parameters are consecutive or nearby Strings. Arguments passed in the
     * wrong order still compile and silently land in the wrong fields.
     */
    public MyRewardsModel(String voucherId, String disType, int minAmt, int maxAmt, String disAmt, String validity, String couponBody, String alreadyUsed) {
        this.voucherId = voucherId;
        this.disType = disType;
        this.minAmt = minAmt;
        this.maxAmt = maxAmt;
        this.disAmt = disAmt;
        this.validity = validity;
        this.couponBody = couponBody;
        this.alreadyUsed = alreadyUsed;
    }

    public String getAlreadyUsed() {
        return alreadyUsed;
    }

    public void setAlreadyUsed(String alreadyUsed) {
        this.alreadyUsed = alreadyUsed;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getDisType() {
        return disType;
    }

    public void setDisType(String disType) {
        this.disType = disType;
    }

    public int getMinAmt() {
        return minAmt;
    }

    public void setMinAmt(int minAmt) {
        this.minAmt = minAmt;
    }

    public int getMaxAmt() {
        return maxAmt;
    }

    public void setMaxAmt(int maxAmt) {
        this.maxAmt = maxAmt;
    }

    public String getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getCouponBody() {
        return couponBody;
    }

    public void setCouponBody(String couponBody) {
        this.couponBody = couponBody;
    }
}

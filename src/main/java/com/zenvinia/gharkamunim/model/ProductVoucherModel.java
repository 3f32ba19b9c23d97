/*
 * Holds one row of a voucher list, where type separates a titled heading from a voucher entry.
 * Each of the two constructors sets only its own fields, leaving the others null. The class
 * implements Serializable, so instances can pass through Java serialization, for example as Bundle
 * or Intent extras.
 */
package com.zenvinia.gharkamunim.model;

import java.io.Serializable;

public class ProductVoucherModel implements Serializable {

    private int type;
    public static final int VOUCHER_TITLE=0;
    public static final int VOUCHER_BODY=1;

    private String voucherId;
    private String disAmt;
    private String sellPrice;
    private String  minBillValue;
    private String validity;
    private String uid;
    private String title;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A heading row: only type and title are set, and voucherId, the amounts, validity and uid
     * remain null.
     */
    public ProductVoucherModel(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An entry row: title stays null. The six values are all Strings, so the argument order alone
     * decides which field each one lands in.
     */
    public ProductVoucherModel(int type, String voucherId, String disAmt, String sellPrice, String minBillValue, String validity, String uid) {
        this.type = type;
        this.voucherId = voucherId;
        this.disAmt = disAmt;
        this.sellPrice = sellPrice;
        this.minBillValue = minBillValue;
        this.validity = validity;
        this.uid = uid;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getDisAmt() {
        return disAmt;
    }

    public void setDisAmt(String disAmt) {
        this.disAmt = disAmt;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMinBillValue() {
        return minBillValue;
    }

    public void setMinBillValue(String minBillValue) {
        this.minBillValue = minBillValue;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

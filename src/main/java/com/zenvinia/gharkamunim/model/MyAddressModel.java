/*
 * Holds one delivery address as nine strings set once in the constructor and exposed only through
 * getters. Optional fields arrive as "" or "null" rather than as Java null, so any code that reads
 * them has to check for both strings.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A delivery address of the user. The alternate mobile and the landmark may be "" or "null".
 */
public class MyAddressModel {

    private String name;
    private String mobile;
    /**
     * Optional: may be "" or the text "null" when absent.
     */
    private String alternateMobile;
    private String flatNum;
    private String locality;
    /**
     * Optional like the alternate mobile, with the same "" or "null" forms.
     */
    private String landMark;
    private String city;
    private String state;
    private String pincode;

    public MyAddressModel(String name, String mobile, String alternateMobile, String flatNum, String locality, String landMark, String city, String state, String pincode) {
        this.name = name;
        this.mobile = mobile;
        this.alternateMobile = alternateMobile;
        this.flatNum = flatNum;
        this.locality = locality;
        this.landMark = landMark;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAlternateMobile() {
        return alternateMobile;
    }

    public String getFlatNum() {
        return flatNum;
    }

    public String getLocality() {
        return locality;
    }

    public String getLandMark() {
        return landMark;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }
}

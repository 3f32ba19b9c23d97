/*
 * Holds one wholesale shop as strings taken in field order by the constructor; only getters
 * follow, so a changed shop needs a new object.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A wholesale shop: its picture (a full URL), name, trade, address, contact and about text.
 */
public class WholesaleShopModel {

    private String shopId;
    /**
     * Expected to be a full URL, per the class doc; nothing here checks it or adds a host.
     */
    private String shopImage;
    private String shopName;
    private String shopDealsIn;
    private String shopAddress;
    /**
     * Kept as text, so leading zeros or a plus sign in a number survive.
     */
    private String shopContact;
    private String shopDetails;

    public WholesaleShopModel(String shopId, String shopImage, String shopName, String shopDealsIn, String shopAddress, String shopContact, String shopDetails) {
        this.shopId = shopId;
        this.shopImage = shopImage;
        this.shopName = shopName;
        this.shopDealsIn = shopDealsIn;
        this.shopAddress = shopAddress;
        this.shopContact = shopContact;
        this.shopDetails = shopDetails;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopDealsIn() {
        return shopDealsIn;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopContact() {
        return shopContact;
    }

    public String getShopDetails() {
        return shopDetails;
    }
}

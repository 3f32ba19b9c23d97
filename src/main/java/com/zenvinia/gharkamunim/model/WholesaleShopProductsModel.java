/*
 * A plain mutable holder for one product listing, set entirely by its twelve-argument constructor
 * and read or replaced through one getter and one setter per field. Prices, ratings and priceRange
 * are kept as text, so callers parse them before any arithmetic. wholesaleOrRetail, paymentMode
 * and minOrderQty are ints whose meaning is fixed by the code that builds and reads these objects,
 * not here. Nothing is validated or derived, so a null or empty value passes through unchanged.
 */
package com.zenvinia.gharkamunim.model;

public class WholesaleShopProductsModel {

    private String productId;
    private int wholesaleOrRetail;
    private String productImage;
    private String productName;
    private String averageRating;
    private String totalRating;
    /**
     * The wholesale and retail prices are separate strings, and neither is derived from or checked
     * against the other or against priceRange.
     */
    private String productWholeSalePrice;
    private String productRetailPrice;
    private int paymentMode;
    private int minOrderQty;

    private String productDetails;

    /**
     * The price range as "from-to" text, kept apart from the two price fields.
     */
    private String priceRange;

    /**
     * Arguments are stored in declaration order with no checks. Because several String parameters
     * sit side by side, such as the image and name or the two prices, swapped arguments compile
     * and end up in the wrong fields, and the int parameters are just as easy to mix up.
     */
    public WholesaleShopProductsModel(String productId, int wholesaleOrRetail, String productImage, String productName, String averageRating, String totalRating, String productWholeSalePrice, String productRetailPrice, int paymentMode, int minOrderQty, String productDetails, String priceRange) {
        this.productId = productId;
        this.wholesaleOrRetail = wholesaleOrRetail;
        this.productImage = productImage;
        this.productName = productName;
        this.averageRating = averageRating;
        this.totalRating = totalRating;
        this.productWholeSalePrice = productWholeSalePrice;
        this.productRetailPrice = productRetailPrice;
        this.paymentMode = paymentMode;
        this.minOrderQty = minOrderQty;
        this.productDetails = productDetails;
        this.priceRange = priceRange;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getWholesaleOrRetail() {
        return wholesaleOrRetail;
    }

    public void setWholesaleOrRetail(int wholesaleOrRetail) {
        this.wholesaleOrRetail = wholesaleOrRetail;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public void setAverageRating(String averageRating) {
        this.averageRating = averageRating;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public void setTotalRating(String totalRating) {
        this.totalRating = totalRating;
    }

    public String getProductWholeSalePrice() {
        return productWholeSalePrice;
    }

    public void setProductWholeSalePrice(String productWholeSalePrice) {
        this.productWholeSalePrice = productWholeSalePrice;
    }

    public String getProductRetailPrice() {
        return productRetailPrice;
    }

    public void setProductRetailPrice(String productRetailPrice) {
        this.productRetailPrice = productRetailPrice;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getMinOrderQty() {
        return minOrderQty;
    }

    public void setMinOrderQty(int minOrderQty) {
        this.minOrderQty = minOrderQty;
    }

    /**
     * productDetails is returned exactly as the constructor or setter stored it, with no
     * formatting applied.
     */
    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }
}

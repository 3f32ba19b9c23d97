/*
 * Holds one cart row, either a product with its pricing and stock data or the cart-total row with
 * the computed totals. The type field picks which half is meaningful. The long constructor fills
 * the product half, and the single-argument one leaves everything except type at default values
 * for the setters to fill. Quantity, chosen coupon and discounted price are the product fields
 * that can change after construction.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A cart row: a product (type 0) or the cart total (type 1). The total row only carries the
 * figures the adapter computes for it.
 */
public class CartItemModel {

    /**
     * Values stored in type; a product row is 0 and the total row is 1.
     */
    public static final int CART_ITEM = 0;
    public static final int TOTAL_AMOUNT = 1;

    private int type;

    private String cartId;
    private String productId;
    private String productImage;
    private String productTitle;
    private int freeCoupons;
    private String productPrice;
    /**
     * The original price before any reduction, kept as the server's string like productPrice.
     */
    private String cuttedPrice;
    private int productQuantity;
    private int offersApplied;
    private int couponsApplied;
    /**
     * Stock state is kept as a string rather than a boolean.
     */
    private String inStock;
    private int productMaxQuantity;
    /**
     * Not set by either constructor, so it stays null until a coupon is chosen through the setter.
     */
    private String selectedCouponId;
    /**
     * Also starts null and is only filled by setDiscountedPrice.
     */
    private String discountedPrice;

    /**
     * Fills every product field except the selected coupon and discounted price.
     */
    public CartItemModel(int type, String cartId, String productId, String productImage, String productTitle, int freeCoupons, String productPrice, String cuttedPrice, int productQuantity, int offersApplied, int couponsApplied, String inStock, int productMaxQuantity) {
        this.type = type;
        this.cartId = cartId;
        this.productId = productId;
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.freeCoupons = freeCoupons;
        this.productPrice = productPrice;
        this.cuttedPrice = cuttedPrice;
        this.productQuantity = productQuantity;
        this.offersApplied = offersApplied;
        this.couponsApplied = couponsApplied;
        this.inStock = inStock;
        this.productMaxQuantity = productMaxQuantity;
    }

    public int getType() {
        return type;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public int getFreeCoupons() {
        return freeCoupons;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getCuttedPrice() {
        return cuttedPrice;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getOffersApplied() {
        return offersApplied;
    }

    public String getInStock() {
        return inStock;
    }

    public int getProductMaxQuantity() {
        return productMaxQuantity;
    }

    public String getSelectedCouponId() {
        return selectedCouponId;
    }

    public void setSelectedCouponId(String selectedCouponId) {
        this.selectedCouponId = selectedCouponId;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    //////////////// cart total

    private int totalItems;
    /**
     * Total-row figures held as int amounts, while delivery stays a string.
     */
    private int totalItemsPrice;
    /**
     * A string, unlike the other totals, so it can hold non-numeric text.
     */
    private String deliveryPrice;
    private int totalBillAmount;
    private int savedAmount;

    /**
     * For the total row: all product fields stay null or 0, and the totals come only from their
     * setters.
     */
    public CartItemModel(int type) {
        this.type = type;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getTotalItemsPrice() {
        return totalItemsPrice;
    }

    public void setTotalItemsPrice(int totalItemsPrice) {
        this.totalItemsPrice = totalItemsPrice;
    }

    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    public int getTotalBillAmount() {
        return totalBillAmount;
    }

    public void setTotalBillAmount(int totalBillAmount) {
        this.totalBillAmount = totalBillAmount;
    }

    public int getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(int savedAmount) {
        this.savedAmount = savedAmount;
    }
}

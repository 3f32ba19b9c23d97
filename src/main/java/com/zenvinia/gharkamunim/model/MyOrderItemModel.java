/*
 * Describes one ordered product together with details that belong to its whole order: recipient,
 * address, quantity and money totals. Everything is fixed at construction except the rating, which
 * setRating can update. The order-level fields repeat on each item of the same order.
 */
package com.zenvinia.gharkamunim.model;

/**
 * One ordered item (a cart row of an order) with the order's address and totals. Amounts are kept
 * as the server's strings; the delivery is "FREE" or a number.
 */
public class MyOrderItemModel {

    /**
     * The order id is shared by items of one order; the cart id identifies this item within it.
     */
    private String orderId;
    private String cartId;
    private String productId;
    private String productTitle;
    private String productImage;
    /**
     * The only mutable field. It is an int here, while ProductRatingModel keeps ratings as
     * strings.
     */
    private int rating;
    private String deliveryStatus;
    /**
     * A string flag, not a boolean, holding whatever the server sent.
     */
    private String isCancelRequested;
    private String fullName;
    private String fullAddress;
    private String pinCode;
    /**
     * Order totals stay as the server's strings and are not parsed here.
     */
    private String totalQty;
    private String totalAmt;
    private String totalBillAmount;
    /**
     * Either the text "FREE" or a numeric string, so readers must not parse it blindly.
     */
    private String delivery;
    private String totalSavedAmt;

    public MyOrderItemModel(String orderId, String cartId, String productId, String productTitle, String productImage, int rating, String deliveryStatus, String isCancelRequested, String fullName, String fullAddress, String pinCode, String totalQty, String totalAmt, String totalBillAmount, String delivery, String totalSavedAmt) {
        this.orderId = orderId;
        this.cartId = cartId;
        this.productId = productId;
        this.productTitle = productTitle;
        this.productImage = productImage;
        this.rating = rating;
        this.deliveryStatus = deliveryStatus;
        this.isCancelRequested = isCancelRequested;
        this.fullName = fullName;
        this.fullAddress = fullAddress;
        this.pinCode = pinCode;
        this.totalQty = totalQty;
        this.totalAmt = totalAmt;
        this.totalBillAmount = totalBillAmount;
        this.delivery = delivery;
        this.totalSavedAmt = totalSavedAmt;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCartId() {
        return cartId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getIsCancelRequested() {
        return isCancelRequested;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getPinCode() {
        return pinCode;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getTotalBillAmount() {
        return totalBillAmount;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getTotalSavedAmt() {
        return totalSavedAmt;
    }
}

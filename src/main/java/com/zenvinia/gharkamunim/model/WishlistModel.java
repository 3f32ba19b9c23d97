/*
 * Holds one product row for the wishlist and View All lists, read-only after construction. Coupon
 * and rating counts and the rating are numeric, while prices, discount and stock are strings. The
 * constructor's eleven arguments must come in field order, and swapping two neighbouring strings
 * such as productPrice and cuttedPrice still compiles.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A product as the wishlist and the View All lists show it.
 */
public class WishlistModel {

    private String productId;
    private String productImage;
    private String productTitle;
    private long freeCoupons;
    private long totalRatings;
    private double ratings;
    private String productPrice;
    /**
     * A second price string next to productPrice; both are stored as given, with no parsing and no
     * check of one against the other.
     */
    private String cuttedPrice;
    private String discount;
    /**
     * Stock flag as a string, stored unchecked; callers decide which values count as in stock.
     */
    private String inStock;
    private String shopId;

    public WishlistModel(String productId, String productImage, String productTitle, long freeCoupons, long totalRatings, double ratings, String productPrice, String cuttedPrice, String discount, String inStock, String shopId) {
        this.productId = productId;
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.freeCoupons = freeCoupons;
        this.totalRatings = totalRatings;
        this.ratings = ratings;
        this.productPrice = productPrice;
        this.cuttedPrice = cuttedPrice;
        this.discount = discount;
        this.inStock = inStock;
        this.shopId = shopId;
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

    public long getFreeCoupons() {
        return freeCoupons;
    }

    public long getTotalRatings() {
        return totalRatings;
    }

    public double getRatings() {
        return ratings;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getCuttedPrice() {
        return cuttedPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public String getInStock() {
        return inStock;
    }

    public String getShopId() {
        return shopId;
    }
}

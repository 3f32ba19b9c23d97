/*
 * Holds one product card's id, image, title, description, price and shop id for a home section.
 * The adapter reads every field, but none of them changes after construction.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A product card in a home section's horizontal list.
 */
public class HorizontalProductScrollModel {

    private String productId;
    /**
     * May list several links separated by commas, of which the adapter shows the first; the text
     * "null" marks a placeholder card.
     */
    private String productImage;
    private String productTitle;
    private String productDescription;
    /**
     * The raw price string, which the adapter wraps as "₹ price/-".
     */
    private String productPrice;
    private String shopId;

    public HorizontalProductScrollModel(String productId, String productImage, String productTitle, String productDescription, String productPrice, String shopId) {
        this.productId = productId;
        this.productImage = productImage;
        this.productTitle = productTitle;
        this.productDescription = productDescription;
        this.productPrice = productPrice;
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

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getShopId() {
        return shopId;
    }
}

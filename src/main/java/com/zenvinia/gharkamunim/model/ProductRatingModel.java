/*
 * Holds one product review: its id, rating, comment text and author name, all strings set once.
 */
package com.zenvinia.gharkamunim.model;

/**
 * A user's rating and comment on a product.
 */
public class ProductRatingModel {

    private String ratingId;
    /**
     * A string here, unlike the int rating in MyOrderItemModel.
     */
    private String rating;
    private String comment;
    private String username;

    public ProductRatingModel(String ratingId, String rating, String comment, String username) {
        this.ratingId = ratingId;
        this.rating = rating;
        this.comment = comment;
        this.username = username;
    }

    public String getRatingId() {
        return ratingId;
    }

    public String getRating() {
        return rating;
    }

    public String getComment() {
        return comment;
    }

    public String getUsername() {
        return username;
    }
}

package com.zenvinia.gharkamunim.model;

/**
 * A home-screen category: its icon, name and id. The placeholder rows carry "null", "" and "-1".
 */
public class CategoryModel {

    private String categoryIconLink;
    private String categoryName;
    private String categoryId;

    public CategoryModel(String categoryIconLink, String categoryName, String categoryId) {
        this.categoryIconLink = categoryIconLink;
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    public String getCategoryIconLink() {
        return categoryIconLink;
    }

    public String getCategoryName() {
        return categoryName;
    }
}

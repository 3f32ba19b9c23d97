/*
 * Describes one row of the home feed, chosen by a type constant. Each row kind has its own
 * constructor: the slider list, a strip ad resource with colour, or a titled product section with
 * an optional View All list. Fields not set by the chosen constructor stay null.
 */
package com.zenvinia.gharkamunim.model;

import java.util.List;

/**
 * One row of the home feed, chosen by type: the banner slider, a strip ad, a product section
 * (with the products View All lists) or the "today" section.
 */
public class DashboardPageModel {

    /**
     * These values are the view types DashboardPageAdapter switches on; 2 and 3 share one layout
     * there.
     */
    public static final int BANNER_SLIDER = 0;
    public static final int STRIP_AD_BANNER = 1;
    public static final int HORIZONTAL_PRODUCT_VIEW = 2;
    public static final int TODAY_PRODUCT_VIEW = 3;

    private int type;
    /**
     * Shared by strip ads and product sections. The slider constructor leaves it null.
     */
    private String backgroundColor;

    /////// Banner Slider
    private List<SliderModel> sliderModelList;

    /**
     * Banner slider row: type, title, colour and product fields stay null.
     */
    public DashboardPageModel(int type, List<SliderModel> sliderModelList) {
        this.type = type;
        this.sliderModelList = sliderModelList;
    }

    public int getType() {
        return type;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public List<SliderModel> getSliderModelList() {
        return sliderModelList;
    }

    /////// Strip Ad
    private String resource;

    /**
     * Strip ad row. The resource is an image link, or the text "null" for none.
     */
    public DashboardPageModel(int type, String resource, String backgroundColor) {
        this.type = type;
        this.resource = resource;
        this.backgroundColor = backgroundColor;
    }

    public String getResource() {
        return resource;
    }

    /////// Horizontal Product Layout and Today's Products
    private String title;
    private List<HorizontalProductScrollModel> horizontalProductScrollModelList;
    private List<WishlistModel> viewAllProductList;

    /**
     * Leaves viewAllProductList null, so the adapter hides the View All button for this section.
     */
    public DashboardPageModel(int type, String title, String backgroundColor, List<HorizontalProductScrollModel> horizontalProductScrollModelList) {
        this.type = type;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.horizontalProductScrollModelList = horizontalProductScrollModelList;
    }

    /**
     * Adds the View All list, which the adapter passes on to ViewAllActivity.
     */
    public DashboardPageModel(int type, String title, String backgroundColor, List<HorizontalProductScrollModel> horizontalProductScrollModelList, List<WishlistModel> viewAllProductList) {
        this.type = type;
        this.title = title;
        this.backgroundColor = backgroundColor;
        this.horizontalProductScrollModelList = horizontalProductScrollModelList;
        this.viewAllProductList = viewAllProductList;
    }

    public String getTitle() {
        return title;
    }

    public List<HorizontalProductScrollModel> getHorizontalProductScrollModelList() {
        return horizontalProductScrollModelList;
    }

    public List<WishlistModel> getViewAllProductList() {
        return viewAllProductList;
    }
}

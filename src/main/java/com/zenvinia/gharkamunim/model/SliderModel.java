package com.zenvinia.gharkamunim.model;

/**
 * One banner of the home slider: an image on a background colour.
 */
public class SliderModel {

    private String banner;
    private String backgroundColor;

    public SliderModel(String banner, String backgroundColor) {
        this.banner = banner;
        this.backgroundColor = backgroundColor;
    }

    public String getBanner() {
        return banner;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}

package com.prilalia.android.commonsdk.model;

/**
 * One page of the login screen's image slider: a drawable resource id.
 */
public class SliderImage {

    public int image;

    public SliderImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }
}

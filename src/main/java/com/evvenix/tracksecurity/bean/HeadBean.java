package com.evvenix.tracksecurity.bean;

/**
 * Posted to update the user's head image: the path the upload returned.
 */
public class HeadBean {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

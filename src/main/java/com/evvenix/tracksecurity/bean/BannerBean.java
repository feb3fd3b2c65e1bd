/*
 * Serializable holder whose five public fields are read and written directly, without accessors.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

public class BannerBean implements Serializable {
    public String id;
    public String newsId;
    public int sortNo;
    public String newsTitle;
    public String imgUrl;
}

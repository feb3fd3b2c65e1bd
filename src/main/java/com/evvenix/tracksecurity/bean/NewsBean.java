package com.evvenix.tracksecurity.bean;

/**
 * One news item of news/list. createTime is "yyyy-MM-dd HH:mm[:ss]"; the list shows the date
 * with 上午 or 下午.
 */
public class NewsBean {
    private int id;
    private String title;
    private String img;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

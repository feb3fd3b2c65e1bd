/*
 * Holds one user message as plain fields with getters and setters and no logic. A reader picks the
 * id field by type: for type 4 it reads maintainId, and for type 1 it reads leaveId. Type 5 has no
 * id field of its own.
 */
package com.evvenix.tracksecurity.bean;

/**
 * One user message. type says what it points to: 0 news (newsId), 1 leave (leaveId), 2 and 3
 * repair (repairId), 4 maintenance (maintainId), 5 feedback reply. isRead is 0 or 1.
 */
public class MessageBean {
    private int id;
    private int type;
    private String title;
    private String content;
    private String img;
    private String createDate;
    /**
     * isRead is an int, not a boolean, so a test must compare it against 0 or 1; an unset value is
     * 0 and cannot be told from a real 0.
     */
    private int isRead;
    /**
     * newsId is an int while the other ids are strings, so an absent news id reads as 0 rather
     * than null.
     */
    private int newsId;
    private String leaveId;
    private String repairId;
    private String maintainId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getNewsId() {
        return newsId;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public String getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(String leaveId) {
        this.leaveId = leaveId;
    }

    public String getRepairId() {
        return repairId;
    }

    public void setRepairId(String repairId) {
        this.repairId = repairId;
    }

    public String getMaintainId() {
        return maintainId;
    }

    public void setMaintainId(String maintainId) {
        this.maintainId = maintainId;
    }
}

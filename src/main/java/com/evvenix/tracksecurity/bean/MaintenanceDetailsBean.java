package com.evvenix.tracksecurity.bean;

/**
 * The "maintain" of maintain/info: the list record plus end time, who maintained it, the photo,
 * the advice and the items done (content, comma separated).
 */
public class MaintenanceDetailsBean extends EquipmentMaintenanceListBean {
    private String maintainEndTime;
    private String maintainUser;
    private String img;
    private String advise;
    private String content;

    public String getMaintainEndTime() {
        return maintainEndTime;
    }

    public void setMaintainEndTime(String maintainEndTime) {
        this.maintainEndTime = maintainEndTime;
    }

    public String getMaintainUser() {
        return maintainUser;
    }

    public void setMaintainUser(String maintainUser) {
        this.maintainUser = maintainUser;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdvise() {
        return advise;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

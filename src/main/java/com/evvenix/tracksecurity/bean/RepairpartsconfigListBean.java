/*
 * Holds a name, two ints, a String num and a checked flag. isChecked() and setChecked read and
 * write the flag, which starts false, while the other accessors pass values through unchanged.
 */
package com.evvenix.tracksecurity.bean;

public class RepairpartsconfigListBean {
    private String partsName;
    private int dealer;
    private int id;
    /**
     * Kept as a String, so no numeric range is enforced here; it is null until setNum runs.
     */
    private String num;
    private boolean isChecked;




    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDealer(int dealer) {
        this.dealer = dealer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public int getDealer() {
        return dealer;
    }

    public int getId() {
        return id;
    }

    public String getPartsName() {
        return partsName;
    }
}

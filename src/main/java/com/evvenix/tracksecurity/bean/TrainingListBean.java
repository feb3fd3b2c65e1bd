/*
 * Holds one course or test as plain fields with getters and setters and no logic. Every field but
 * id is a String, so numbers such as min, click and score and flags such as finishstate and
 * coursetype are compared as text or parsed by the caller.
 */
package com.evvenix.tracksecurity.bean;

/**
 * One course or test: a row of train/list and the "train" of train/info. view is the URL of the
 * course page ("" for none), min the minutes to study, finishstate "1" once done, coursetype "1"
 * for required courses.
 */
public class TrainingListBean {
    /**
     * id is the only int, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String title;
    private String typeStr;
    private String content;
    private String view;
    /**
     * min is text, so a caller that needs minutes parses it, for example "30" to 30, and must cope
     * with null or a value that is not a number.
     */
    private String min;
    private String term;
    private String click;
    private String score;
    private String coursetype;
    /**
     * finishstate and coursetype are tested as strings, so "1".equals(finishstate) matches, while
     * an unset field stays null and counts as not done.
     */
    private String finishstate;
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

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCoursetype() {
        return coursetype;
    }

    public void setCoursetype(String coursetype) {
        this.coursetype = coursetype;
    }

    public String getFinishstate() {
        return finishstate;
    }

    public void setFinishstate(String finishstate) {
        this.finishstate = finishstate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

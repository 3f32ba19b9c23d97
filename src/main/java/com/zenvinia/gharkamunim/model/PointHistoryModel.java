/*
 * Holds one row of a point history list, where type tells a date heading row from an entry row.
 * Each constructor fills only the fields for its own kind, and the rest stay null.
 */
package com.zenvinia.gharkamunim.model;

public class PointHistoryModel {

    private int type;
    /**
     * The constant is meant to pair with the (type, pointDate) constructor, and POINT_BODY with
     * the (type, pointFrom, pointEarned) one, though neither constructor checks the type it is
     * given.
     */
    public static final int POINT_TITLE=0;
    public static final int POINT_BODY=1;

    private String pointFrom;
    private String pointEarned;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String pointDate;

    public String getPointDate() {
        return pointDate;
    }

    public void setPointDate(String pointDate) {
        this.pointDate = pointDate;
    }

    public PointHistoryModel(int type, String pointDate) {
        this.type = type;
        this.pointDate = pointDate;
    }

    public PointHistoryModel(int type, String pointFrom, String pointEarned) {
        this.type = type;
        this.pointFrom = pointFrom;
        this.pointEarned = pointEarned;
    }

    public String getPointFrom() {
        return pointFrom;
    }

    public void setPointFrom(String pointFrom) {
        this.pointFrom = pointFrom;
    }

    public String getPointEarned() {
        return pointEarned;
    }

    public void setPointEarned(String pointEarned) {
        this.pointEarned = pointEarned;
    }
}

package com.bigkoo.pickerview.entity;

/**
 * The address picked in {@link com.bigkoo.pickerview.CityPickerView}: province, city and area
 * names with their ids from the server's city data (aid and a stay null for a city without areas).
 */
public class ChooseAddress {

    /**
     * p, c and a hold the names and pid, cid and aid the matching ids. The area pair stays null
     * when the chosen city has no areaList.
     */
    private String p;
    private String pid;
    private String c;
    private String cid;
    /**
     * Check a and aid for null before use, since a municipality has no area level.
     */
    private String a;
    private String aid;

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}

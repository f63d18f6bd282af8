package com.bralazo.child.entity;

/**
 * One choice of a drop-down list, pop-up or dialog: the text shown (key), the server id behind it,
 * a free value (for check lists "1" = checked, "0" = not) and an optional message.
 */
public class KeyVal {

    private String key;
    /**
     * An int, while val is text. An id that was never set reads 0.
     */
    private int id;
    /**
     * For check lists, compare with the text "1" rather than a boolean.
     */
    private String val;
    private String msg;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

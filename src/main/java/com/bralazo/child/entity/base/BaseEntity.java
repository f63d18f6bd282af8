package com.bralazo.child.entity.base;

/**
 * The envelope of every reply of the server: {"code":1,"msg":"…","result":…}. The response beans
 * extend it and add their own result; code equals WebConfig.successCode on success.
 */
public class BaseEntity {

    /**
     * 0 when the reply has no code.
     */
    private int code;
    /**
     * May be null. showToast ignores an empty message.
     */
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

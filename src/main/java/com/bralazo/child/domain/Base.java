package com.bralazo.child.domain;

import java.io.Serializable;

/**
 * Envelope of every reply of the old backend: {"ret_code": "000", "err_msg": "", "result": ...}.
 * "000" means success; the subclasses add their own "result".
 */
public class Base implements Serializable {

    /**
     * Kept as text, so success is a string comparison with "000". The text "0" does not match.
     */
    private String ret_code;
    private String err_msg;

    public String getRet_code() {
        return ret_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}

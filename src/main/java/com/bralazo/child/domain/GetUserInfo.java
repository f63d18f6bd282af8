/*
 * Holds user info as a small tree: GetUserInfo keeps one ResultBean, which holds a list of
 * ResultlistBean records, each made of seven String fields. Unlike the nested types in the other
 * files, ResultBean and ResultlistBean are static nested classes. They can therefore be created
 * with new GetUserInfo.ResultBean() without an outer instance. Setters store references as given
 * and getters return them unchanged.
 */
package com.bralazo.child.domain;

import java.io.Serializable;
import java.util.List;

public class GetUserInfo extends Base {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * ResultBean itself does not implement Serializable; only its list element type does.
     */
    public static class ResultBean {
        /**
         * Null until setResultlist is called, so callers must check it before iterating.
         */
        private List<ResultlistBean> resultlist;

        public List<ResultlistBean> getResultlist() {
            return resultlist;
        }

        public void setResultlist(List<ResultlistBean> resultlist) {
            this.resultlist = resultlist;
        }

        /**
         * Implements Serializable, and every field is a String, which is serializable too, so a
         * whole record can go through Java serialization on its own.
         */
        public static class ResultlistBean implements Serializable{

            private String opname;
            private String username;
            private String sx_code;
            /**
             * birthday, op_height and op_weight are kept as Strings. No format is enforced here,
             * so any date or number handling is up to the caller.
             */
            private String birthday;
            private String op_height;
            private String op_weight;
            private String fatherstel;

            public String getOpname() {
                return opname;
            }

            public void setOpname(String opname) {
                this.opname = opname;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getSx_code() {
                return sx_code;
            }

            public void setSx_code(String sx_code) {
                this.sx_code = sx_code;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getOp_height() {
                return op_height;
            }

            public void setOp_height(String op_height) {
                this.op_height = op_height;
            }

            public String getOp_weight() {
                return op_weight;
            }

            public void setOp_weight(String op_weight) {
                this.op_weight = op_weight;
            }

            public String getFatherstel() {
                return fatherstel;
            }

            public void setFatherstel(String fatherstel) {
                this.fatherstel = fatherstel;
            }
        }
    }
}

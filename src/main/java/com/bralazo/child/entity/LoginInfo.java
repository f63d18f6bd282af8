/*
 * Wraps the login result in a ResultBean that carries a TAcUserBean and the string isfrist. The
 * user bean holds identity strings, the App_Token string, a userrole string, an int num and a
 * double balance. Values are stored and returned as given, with no checks. Each reference field,
 * the token included, is null until set, and num and balance start at 0 and 0.0.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

/**
 * 登录实体
 */
public class LoginInfo  extends BaseEntity{

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The field is tAcUser but the accessors are getTAcUser and setTAcUser, so the property
         * name seen through the methods is TAcUser.
         */
        private TAcUserBean tAcUser;
        /**
         * A String rather than a boolean, so a test on it has to compare text; nothing here
         * defines which values it may hold.
         */
        private String isfrist;

        public TAcUserBean getTAcUser() {
            return tAcUser;
        }

        public void setTAcUser(TAcUserBean tAcUser) {
            this.tAcUser = tAcUser;
        }

        public String getIsfrist() {
            return isfrist;
        }

        public void setIsfrist(String isfrist) {
            this.isfrist = isfrist;
        }

        public static class TAcUserBean {

            private String wxid;
            /**
             * A primitive int that reads 0 until set, with no range check in setNum.
             */
            private int num;
            private String OP_Code;
            private String OP_UserLogo;
            private int OP_ID;
            private String OP_Name;
            /**
             * Kept as a plain String and returned exactly as set; nothing here refreshes or clears
             * it.
             */
            private String App_Token;
            private String userrole;
            /**
             * A binary double, so decimal amounts are approximate; for example 0.1 + 0.2 evaluates
             * to 0.30000000000000004 if a caller adds balances.
             */
            private double balance;

            public double getBalance() {
                return balance;
            }

            public void setBalance(double balance) {
                this.balance = balance;
            }

            public String getWxid() {
                return wxid;
            }

            public void setWxid(String wxid) {
                this.wxid = wxid;
            }

            public String getOP_Code() {
                return OP_Code;
            }

            public void setOP_Code(String OP_Code) {
                this.OP_Code = OP_Code;
            }

            public String getOP_UserLogo() {
                return OP_UserLogo;
            }

            public void setOP_UserLogo(String OP_UserLogo) {
                this.OP_UserLogo = OP_UserLogo;
            }

            public int getOP_ID() {
                return OP_ID;
            }

            public void setOP_ID(int OP_ID) {
                this.OP_ID = OP_ID;
            }

            public String getOP_Name() {
                return OP_Name;
            }

            public void setOP_Name(String OP_Name) {
                this.OP_Name = OP_Name;
            }

            public String getApp_Token() {
                return App_Token;
            }

            public void setApp_Token(String App_Token) {
                this.App_Token = App_Token;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getUserrole() {
                return userrole;
            }

            public void setUserrole(String userrole) {
                this.userrole = userrole;
            }
        }
    }

}

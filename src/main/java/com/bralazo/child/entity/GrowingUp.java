/*
 * Models a two-part result: one ResultBean holds a UserinfoBean of personal and contact strings
 * and a list of ListBean rows, each row carrying an int id, a date string and three double
 * measurements. Data moves only through getters and setters. Nothing computes, validates or sorts,
 * so rows keep the order of the list they were given in. Every reference level starts null while
 * numbers start at 0 or 0.0, so a chain such as getResult().getList().get(0).getHeight() needs a
 * null check at each step.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 成长档案
 */
public class GrowingUp extends BaseEntity {

    /**
     * Null until setResult is called; nothing builds a default ResultBean.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The field is spelled Userinfo with a capital letter while the accessors are getUserinfo
         * and setUserinfo, so the method-based property name and the field name differ in case.
         */
        private UserinfoBean Userinfo;
        /**
         * Independent of Userinfo: either one may be set while the other stays null.
         */
        private List<ListBean> list;

        public UserinfoBean getUserinfo() {
            return Userinfo;
        }

        public void setUserinfo(UserinfoBean Userinfo) {
            this.Userinfo = Userinfo;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Keeps the given list reference without copying, so rows added to it afterwards appear in
         * getList.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String except OP_ID, so phone numbers and dates are kept as text and
         * are never validated or parsed here.
         */
        public static class UserinfoBean {

            private String petname;
            private String mothersname;
            /**
             * A primitive int, so an unset OP_ID reads 0 and cannot be told apart from a real 0.
             */
            private int OP_ID;
            private String OP_Name;
            /**
             * birthday and zodiac are stored independently; nothing here derives one from the
             * other or checks that they agree.
             */
            private String birthday;
            private String zodiac;
            private String origin;
            private String SX_Code;
            private String fatherstel;
            private String fathersname;
            private String nationvaluename;
            private String OP_Code;
            private String motherstel;
            private String OP_UserLogo;

            public String getOP_UserLogo() {
                return OP_UserLogo;
            }

            public void setOP_UserLogo(String OP_UserLogo) {
                this.OP_UserLogo = OP_UserLogo;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getOP_Code() {
                return OP_Code;
            }

            public void setOP_Code(String OP_Code) {
                this.OP_Code = OP_Code;
            }

            public String getMothersname() {
                return mothersname;
            }

            public void setMothersname(String mothersname) {
                this.mothersname = mothersname;
            }

            public String getPetname() {
                return petname;
            }

            public void setPetname(String petname) {
                this.petname = petname;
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

            public String getZodiac() {
                return zodiac;
            }

            public void setZodiac(String zodiac) {
                this.zodiac = zodiac;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getSX_Code() {
                return SX_Code;
            }

            public void setSX_Code(String SX_Code) {
                this.SX_Code = SX_Code;
            }

            public String getFatherstel() {
                return fatherstel;
            }

            public void setFatherstel(String fatherstel) {
                this.fatherstel = fatherstel;
            }

            public String getFathersname() {
                return fathersname;
            }

            public void setFathersname(String fathersname) {
                this.fathersname = fathersname;
            }

            public String getNationvaluename() {
                return nationvaluename;
            }

            public void setNationvaluename(String nationvaluename) {
                this.nationvaluename = nationvaluename;
            }


            public String getMotherstel() {
                return motherstel;
            }

            public void setMotherstel(String motherstel) {
                this.motherstel = motherstel;
            }
        }

        /**
         * One measurement row, linked to its owner only by being in the ResultBean's list; a row
         * holds no reference back to the user.
         */
        public static class ListBean {

            private int growthrecordid;
            /**
             * insertdate is plain text, so any ordering by it is done by callers and compares
             * characters, not times.
             */
            private String insertdate;
            /**
             * weights, height and vision are doubles that start at 0.0, so a row whose height was
             * never set reads 0.0, the same as one explicitly set to 0.0.
             */
            private double weights;
            private double height;
            private double vision;

            public double getVision() {
                return vision;
            }

            public void setVision(double vision) {
                this.vision = vision;
            }

            public int getGrowthrecordid() {
                return growthrecordid;
            }

            public void setGrowthrecordid(int growthrecordid) {
                this.growthrecordid = growthrecordid;
            }

            public String getInsertdate() {
                return insertdate;
            }

            public void setInsertdate(String insertdate) {
                this.insertdate = insertdate;
            }

            public double getWeights() {
                return weights;
            }

            public void setWeights(double weights) {
                this.weights = weights;
            }

            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }
        }
    }
}

/*
 * A single ResultBean holding one record of mixed text, measurements, flags and photo lists. Most
 * String fields are initialised to "" when the bean is constructed, so a fresh bean returns ""
 * from their getters instead of null. The three List<String> fields, the ints and the doubles get
 * no initialiser and start as null, 0 and 0.0. Setters overwrite without checks, so setTel(null)
 * replaces the "" default and getTel then returns null.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 成长档案
 */
public class RecordInfo extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * These "" values hold only until a setter replaces them; a field that is later set to
         * null stays null.
         */
        private String classname = "";
        private String baoyuyuan = "";
        private String specialty = "";
        /**
         * iseclipse and isallergy are ints rather than booleans, so any value, such as 2 or -1,
         * can be stored; nothing here limits them or turns them into true or false.
         */
        private int iseclipse;
        private String parentsmsg = "";
        private int growthrecordid;
        private String tel = "";
        private String dream = "";
        /**
         * vision, weights and height start at 0.0, so an unset measurement cannot be told apart
         * from a real 0.0.
         */
        private double vision;
        private double weights;
        private String yuanzhang = "";
        /**
         * editdate and creatdate are text defaulting to "", so an empty string also stands for an
         * unset date, and their order is never checked.
         */
        private String editdate = "";
        private double height;
        private String address = "";
        private String creatdate = "";
        private String character = "";
        private String laoshi = "";
        private String mymsg = "";
        private int isallergy;
        /**
         * Unlike the strings, the lists get no initialiser, so calling getFriendphotos().size() on
         * a fresh bean throws NullPointerException. The field is spelled Zhaokanrens with a
         * capital letter while the accessors use getZhaokanrens.
         */
        private List<String> Zhaokanrens;
        private List<String> friendphotos;
        private List<String> familyphotos;

        public String getEditdate() {
            return editdate;
        }

        public void setEditdate(String editdate) {
            this.editdate = editdate;
        }

        public String getParentsmsg() {
            return parentsmsg;
        }

        public void setParentsmsg(String parentsmsg) {
            this.parentsmsg = parentsmsg;
        }

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getGrowthrecordid() {
            return growthrecordid;
        }

        public void setGrowthrecordid(int growthrecordid) {
            this.growthrecordid = growthrecordid;
        }

        public String getBaoyuyuan() {
            return baoyuyuan;
        }

        public void setBaoyuyuan(String baoyuyuan) {
            this.baoyuyuan = baoyuyuan;
        }

        public double getWeights() {
            return weights;
        }

        public void setWeights(double weights) {
            this.weights = weights;
        }

        public String getLaoshi() {
            return laoshi;
        }

        public void setLaoshi(String laoshi) {
            this.laoshi = laoshi;
        }

        public String getMymsg() {
            return mymsg;
        }

        public void setMymsg(String mymsg) {
            this.mymsg = mymsg;
        }

        public double getVision() {
            return vision;
        }

        public void setVision(double vision) {
            this.vision = vision;
        }

        public String getCharacter() {
            return character;
        }

        public void setCharacter(String character) {
            this.character = character;
        }

        public int getIsallergy() {
            return isallergy;
        }

        public void setIsallergy(int isallergy) {
            this.isallergy = isallergy;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getDream() {
            return dream;
        }

        public void setDream(String dream) {
            this.dream = dream;
        }

        public String getYuanzhang() {
            return yuanzhang;
        }

        public void setYuanzhang(String yuanzhang) {
            this.yuanzhang = yuanzhang;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getIseclipse() {
            return iseclipse;
        }

        public void setIseclipse(int iseclipse) {
            this.iseclipse = iseclipse;
        }

        public String getCreatdate() {
            return creatdate;
        }

        public void setCreatdate(String creatdate) {
            this.creatdate = creatdate;
        }

        public double getHeight() {
            return height;
        }

        public void setHeight(double height) {
            this.height = height;
        }

        public List<String> getFriendphotos() {
            return friendphotos;
        }

        /**
         * Stores the caller's list reference, so later changes to that list show through
         * getFriendphotos; the same holds for the other two list setters.
         */
        public void setFriendphotos(List<String> friendphotos) {
            this.friendphotos = friendphotos;
        }

        public List<String> getZhaokanrens() {
            return Zhaokanrens;
        }

        public void setZhaokanrens(List<String> Zhaokanrens) {
            this.Zhaokanrens = Zhaokanrens;
        }

        public List<String> getFamilyphotos() {
            return familyphotos;
        }

        public void setFamilyphotos(List<String> familyphotos) {
            this.familyphotos = familyphotos;
        }
    }
}

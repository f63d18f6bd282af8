/*
 * Holds a list of result entries on top of what BaseEntity supplies, each entry being a flat set
 * of string and int values reached through plain getters and setters. No method checks, converts
 * or copies anything, so every value comes back exactly as it was set. An unset list stays null
 * rather than empty.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

public class CouponList extends BaseEntity{

    /**
     * Starts null and is never given a default list, so callers must null-check it before
     * iterating or calling size().
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Stores the caller's list reference itself, so later changes made to that list by the caller
     * show through getResult.
     */
    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created without a CouponList instance and added to the
     * result list on their own.
     */
    public static class ResultBean {

        private String kqid;
        private String kqname;
        private String kqjpg;
        /**
         * kqkstime and kqjstime are kept as unparsed strings, so nothing here checks that they
         * form a valid or ordered pair.
         */
        private String kqkstime;
        private int kqtype;
        private String kqjstime;
        /**
         * kqmoney and usemoney are strings, so a value such as "10.5" comes back unchanged, and
         * any sum or comparison needs the caller to parse it first.
         */
        private String kqmoney;
        private String usemoney;
        /**
         * id, kqtype and kqsl are primitive ints, so an entry that never had them set reads 0, the
         * same as one set to 0.
         */
        private int id;
        private String kqusedays;
        private String kqbz;
        private int kqsl;

        public String getKqid() {
            return kqid;
        }

        public void setKqid(String kqid) {
            this.kqid = kqid;
        }

        public String getKqname() {
            return kqname;
        }

        public void setKqname(String kqname) {
            this.kqname = kqname;
        }

        public String getKqjpg() {
            return kqjpg;
        }

        public void setKqjpg(String kqjpg) {
            this.kqjpg = kqjpg;
        }

        public String getKqkstime() {
            return kqkstime;
        }

        public void setKqkstime(String kqkstime) {
            this.kqkstime = kqkstime;
        }

        public int getKqtype() {
            return kqtype;
        }

        public void setKqtype(int kqtype) {
            this.kqtype = kqtype;
        }

        public String getKqjstime() {
            return kqjstime;
        }

        public void setKqjstime(String kqjstime) {
            this.kqjstime = kqjstime;
        }

        public String getKqmoney() {
            return kqmoney;
        }

        public void setKqmoney(String kqmoney) {
            this.kqmoney = kqmoney;
        }

        public String getUsemoney() {
            return usemoney;
        }

        public void setUsemoney(String usemoney) {
            this.usemoney = usemoney;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKqusedays() {
            return kqusedays;
        }

        public void setKqusedays(String kqusedays) {
            this.kqusedays = kqusedays;
        }

        public String getKqbz() {
            return kqbz;
        }

        public void setKqbz(String kqbz) {
            this.kqbz = kqbz;
        }

        public int getKqsl() {
            return kqsl;
        }

        public void setKqsl(int kqsl) {
            this.kqsl = kqsl;
        }
    }
}

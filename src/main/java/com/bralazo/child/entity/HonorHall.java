/*
 * Holds a list of entries, each pairing medalname and honormsg with two icon strings and the
 * boolean falg. Nothing here chooses between lightIcon and unlitIcon, so picking one by isFalg is
 * left to callers.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 荣誉殿堂
 */
public class HonorHall extends BaseEntity {

    /**
     * Null until set; the list reference is stored and returned as is, without a copy.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String medalname;
        private String lightIcon;
        /**
         * A primitive boolean, so it starts false for any entry never given a value, and its
         * getter follows the boolean is-prefix form isFalg.
         */
        private boolean falg;
        private String unlitIcon;
        private String honormsg;

        public String getHonormsg() {
            return honormsg;
        }

        public void setHonormsg(String honormsg) {
            this.honormsg = honormsg;
        }

        public String getMedalname() {
            return medalname;
        }

        public void setMedalname(String medalname) {
            this.medalname = medalname;
        }

        public String getLightIcon() {
            return lightIcon;
        }

        public void setLightIcon(String lightIcon) {
            this.lightIcon = lightIcon;
        }

        public boolean isFalg() {
            return falg;
        }

        public void setFalg(boolean falg) {
            this.falg = falg;
        }

        public String getUnlitIcon() {
            return unlitIcon;
        }

        public void setUnlitIcon(String unlitIcon) {
            this.unlitIcon = unlitIcon;
        }
    }
}

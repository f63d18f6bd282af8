/*
 * Parsed reply grouping three lists under GuLiLoadResult: students by userid and username, types
 * by typeid and title, and per-user level rows with four level values plus urlpageid, urlpkid and
 * url. All four nested classes are non-static inner classes, so each instance needs an enclosing
 * GuLiLoad to exist. Only GuliLoadStudentList has setters; the rest are read through getters
 * alone.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of "Guliload": the students and encouragement types of a class, and the first page of
 * the students' levels (crowns, suns, moons, stars).
 */
public class GuLiLoad extends Base {

    private GuLiLoadResult result;

    public GuLiLoadResult getResult() {
        return result;
    }

    public class GuLiLoadResult {
        private List<GuliLoadStudentList> studentlist;
        private List<GuliLoadTypeList> typelist;
        private List<GuliLoadUserLevelList> userlevellist;

        public List<GuliLoadStudentList> getStudentlist() {
            return studentlist;
        }

        public List<GuliLoadTypeList> getTypelist() {
            return typelist;
        }

        public List<GuliLoadUserLevelList> getUserlevellist() {
            return userlevellist;
        }
    }

    /**
     * The only class here with setters, so its entries can be edited in code, given an enclosing
     * GuLiLoad.
     */
    public class GuliLoadStudentList {
        private String userid;
        private String username;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    public class GuliLoadTypeList {
        /**
         * Identifiers are Strings, so compare them with equals, not ==.
         */
        private String typeid;
        private String title;

        public String getTypeid() {
            return typeid;
        }

        public String getTitle() {
            return title;
        }
    }

    public class GuliLoadUserLevelList {
        private String username;
        private String guanxi;
        private String level1;
        private String level2;
        private String level3;
        /**
         * level1 to level4 are Strings, as in GetMainDefault.UserLoginUserInfo, so numeric use
         * needs parsing.
         */
        private String level4;
        /**
         * urlpageid, urlpkid and url mirror the fields of GetMainDefault.GetMainDefaultMenuList.
         */
        private String urlpageid;
        private String urlpkid;
        private String url;

        public String getUsername() {
            return username;
        }

        public String getGuanxi() {
            return guanxi;
        }

        public String getLevel1() {
            return level1;
        }

        public String getLevel2() {
            return level2;
        }

        public String getLevel3() {
            return level3;
        }

        public String getLevel4() {
            return level4;
        }

        public String getUrlpageid() {
            return urlpageid;
        }

        public String getUrlpkid() {
            return urlpkid;
        }

        public String getUrl() {
            return url;
        }
    }
}

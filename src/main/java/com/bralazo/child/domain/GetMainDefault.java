/*
 * Parsed home-screen reply: GetMainDefaultResult groups two lists of GetMainDefaultMenuList and a
 * list of UserLoginUserInfo. GetMainDefaultResult and UserLoginUserInfo are non-static inner
 * classes, so each instance is tied to an enclosing GetMainDefault and cannot be created without
 * one. GetMainDefaultMenuList is static and can be built on its own. Only the menu entries have
 * setters, for title, icourl and urlpageid.
 */
package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of "Getmefault": the menus of one home tab (rolememu1list: the tab bar entries,
 * rolememu2list: the tab's own menu) and the user's header data.
 */
public class GetMainDefault extends Base {

    private GetMainDefaultResult result;

    public GetMainDefaultResult getResult() {
        return result;
    }

    public class GetMainDefaultResult {
        private List<GetMainDefaultMenuList> rolememu1list;
        private List<GetMainDefaultMenuList> rolememu2list;
        /**
         * A list even though it carries header data, so a null or empty list leaves no header data
         * to show.
         */
        private List<UserLoginUserInfo> userinfo;

        public List<GetMainDefaultMenuList> getRolememu1list() {
            return rolememu1list;
        }

        public List<GetMainDefaultMenuList> getRolememu2list() {
            return rolememu2list;
        }

        public List<UserLoginUserInfo> getUserinfo() {
            return userinfo;
        }
    }

    public static class GetMainDefaultMenuList {
        private String title;
        private String icourl;
        /** 1 marks the entry as new. */
        private int isnew;
        private String urlpageid;
        private String urlpkid;
        /**
         * The same three fields, urlpageid, urlpkid and url, appear in
         * GuLiLoad.GuliLoadUserLevelList.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcourl() {
            return icourl;
        }

        public void setIcourl(String icourl) {
            this.icourl = icourl;
        }

        public int getIsnew() {
            return isnew;
        }

        public String getUrlpageid() {
            return urlpageid;
        }

        public void setUrlpageid(String urlpageid) {
            this.urlpageid = urlpageid;
        }

        public String getUrlpkid() {
            return urlpkid;
        }

        public String getUrl() {
            return url;
        }
    }

    public class UserLoginUserInfo {
        private String username;
        private String name;
        private String photo;
        private String membertitle;
        private String levelname;
        private String level1;
        private String level2;
        private String level3;
        /**
         * level1 to level4 are Strings, so numeric use needs parsing.
         */
        private String level4;

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getMembertitle() {
            return membertitle;
        }

        public String getLevelname() {
            return levelname;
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
    }
}

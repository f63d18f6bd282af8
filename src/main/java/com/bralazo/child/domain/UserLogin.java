/*
 * Models the login reply as a tree of Serializable holders under one result: user-info rows,
 * schools each with their class list, category entries, and three strings naming the page to open
 * after login. Every nested type is an inner class of UserLogin, so serializing any of them also
 * writes the enclosing UserLogin it points to, which is why each level implements Serializable. No
 * serialVersionUID is declared, so Java derives one from the class members; adding, removing or
 * renaming a field changes it, and copies written before no longer read back.
 */
package com.bralazo.child.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of "Userlogin": the logged-in user (token, role), the schools and classes the user may
 * see, the parenting categories, and the page to open after login. Kept for the whole session
 * and stored on the device, so the whole tree is Serializable.
 */
public class UserLogin extends Base implements Serializable {

    private UserLoginResult result;

    public UserLoginResult getResult() {
        return result;
    }

    public class UserLoginResult implements Serializable {
        /**
         * Kept as a list although a login is for one user; nothing here guarantees an element, so
         * check size before reading index 0.
         */
        private List<UserLoginUserInfo> userinfo;
        /**
         * Each school entry carries its own class list, giving a two-level school-then-class tree.
         */
        private List<UserLoginClassList> schoollist;
        /**
         * Entries pair a classvalue with a title, both strings.
         */
        private List<SyrgnewsClassListPageItem> kexueyuerclasslist;
        private String urlpageid;
        private String urlpkid;
        /**
         * Together with urlpageid and urlpkid, names the page to open after login; all three are
         * plain strings and may be null.
         */
        private String url;

        public List<UserLoginUserInfo> getUserinfo() {
            return userinfo;
        }

        public List<UserLoginClassList> getSchoollist() {
            return schoollist;
        }

        public List<SyrgnewsClassListPageItem> getKexueyuerclasslist() {
            return kexueyuerclasslist;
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

    public class UserLoginUserInfo implements Serializable {
        private String token;
        private String userid;
        private String username;
        private String name;
        /** admin, principals, teacher, student or parental. */
        private String userrole;
        private String schoolid;
        private String classid;
        /** Not empty when the login is refused; the text says why. */
        private String outputmsg;
        /**
         * Text as received; nothing here reads it.
         */
        private String yinjipubliclistname;

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getName() {
            return name;
        }

        public String getUserrole() {
            return userrole;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public String getClassid() {
            return classid;
        }

        public String getOutputmsg() {
            return outputmsg;
        }

        public String getYinjipubliclistname() {
            return yinjipubliclistname;
        }
    }

    public class UserLoginClassList implements Serializable {
        private String schoolid;
        private String schoolname;
        private List<UserLoginClassListItem> classlist;

        public String getSchoolid() {
            return schoolid;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public List<UserLoginClassListItem> getClasslist() {
            return classlist;
        }
    }

    public class UserLoginClassListItem implements Serializable {
        private String classid;
        private String classname;

        public String getClassid() {
            return classid;
        }

        /**
         * These two setters are the only ones in the tree: a class id or name changed after
         * loading is written into any copy serialized afterwards.
         */
        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }
    }

    public class SyrgnewsClassListPageItem implements Serializable {
        private String classvalue;
        private String title;

        public String getClassvalue() {
            return classvalue;
        }

        public String getTitle() {
            return title;
        }
    }
}

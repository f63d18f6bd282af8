/*
 * A list of ResultBean entries, each with an int nsid, an nsname and a list of ClassinfosBean
 * entries. Each ClassinfosBean holds CI_ID, CL_Name and the flag CI_isleave. With two levels of
 * lists and no index, finding a class by CI_ID means walking every entry's classinfos list in
 * turn.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 学校信息
 */
public class SchoolInfo extends BaseEntity {

    /**
     * Null until set, and the list reference is stored without copying.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private int nsid;
        private String nsname;
        /**
         * May be null or empty on any entry, so a walk over classes must check each entry's list
         * separately.
         */
        private List<ClassinfosBean> classinfos;

        public int getNsid() {
            return nsid;
        }

        public void setNsid(int nsid) {
            this.nsid = nsid;
        }

        public String getNsname() {
            return nsname;
        }

        public void setNsname(String nsname) {
            this.nsname = nsname;
        }

        public List<ClassinfosBean> getClassinfos() {
            return classinfos;
        }

        public void setClassinfos(List<ClassinfosBean> classinfos) {
            this.classinfos = classinfos;
        }

        public static class ClassinfosBean {

            private int CI_ID;
            private String CL_Name;
            /**
             * A primitive boolean that starts false; its getter follows the is-prefix form
             * isCI_isleave.
             */
            private boolean CI_isleave;

            public String getCL_Name() {
                return CL_Name;
            }

            public void setCL_Name(String CL_Name) {
                this.CL_Name = CL_Name;
            }

            public int getCI_ID() {
                return CI_ID;
            }

            public void setCI_ID(int CI_ID) {
                this.CI_ID = CI_ID;
            }

            public boolean isCI_isleave() {
                return CI_isleave;
            }

            public void setCI_isleave(boolean CI_isleave) {
                this.CI_isleave = CI_isleave;
            }
        }
    }
}

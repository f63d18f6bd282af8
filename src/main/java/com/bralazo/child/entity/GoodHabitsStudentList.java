package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 班级学生和好习惯项目 (gha/searchGoodhabit).
 */
public class GoodHabitsStudentList extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * skills may be null; the good-habits screen adds a leave column to it.
     */
    public static class ResultBean {

        private List<StudentsBean> students;
        /**
         * The setter exists so the screen can replace this list with one that has the extra leave
         * column. Expect null before then.
         */
        private List<SkillsBean> skills;

        public List<StudentsBean> getStudents() {
            return students;
        }

        public List<SkillsBean> getSkills() {
            return skills;
        }

        public void setSkills(List<SkillsBean> skills) {
            this.skills = skills;
        }

        /**
         * One child of the class. selState is kept on the phone only: one mark per habit column.
         */
        public static class StudentsBean {

            private int userid;
            private String username;
            private String userloginname;
            private String userphoto;
            /**
             * Null until the screen sets it. Its length follows the habit columns, leave included:
             * with 4 skills plus leave it holds 5 marks.
             */
            private int[] selState;

            public int getUserid() {
                return userid;
            }

            public String getUsername() {
                return username;
            }

            public String getUserloginname() {
                return userloginname;
            }

            public String getUserphoto() {
                return userphoto;
            }

            public int[] getSelState() {
                return selState;
            }

            public void setSelState(int[] selState) {
                this.selState = selState;
            }
        }

        /**
         * One habit column; the lower-case app_ prefix gives the accessor getApp_CS_Name.
         */
        public static class SkillsBean {

            /**
             * The setters let the screen build a column itself, such as the leave column. CS_ID
             * reads 0 unless it is set.
             */
            private int CS_ID;
            private String app_CS_Name;

            public int getCS_ID() {
                return CS_ID;
            }

            public void setCS_ID(int CS_ID) {
                this.CS_ID = CS_ID;
            }

            public String getApp_CS_Name() {
                return app_CS_Name;
            }

            public void setApp_CS_Name(String app_CS_Name) {
                this.app_CS_Name = app_CS_Name;
            }
        }
    }
}

package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 可选的消息接收人 (dic/searchMsgrecip); one entry per school.
 */
public class SendUserList extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * The staff groups use the same person type as the class lists.
     */
    public static class ResultBean {

        /**
         * The three staff lists share StudentsBean, so one adapter can show staff and children
         * alike.
         */
        private List<ClasssBean.StudentsBean> coachs;
        private List<ClasssBean.StudentsBean> principals;
        private List<ClasssBean.StudentsBean> teachers;
        /**
         * Null, not empty, when a school has no classes.
         */
        private List<ClasssBean> classs;

        public List<ClasssBean.StudentsBean> getCoachs() {
            return coachs;
        }

        public List<ClasssBean.StudentsBean> getPrincipals() {
            return principals;
        }

        public List<ClasssBean.StudentsBean> getTeachers() {
            return teachers;
        }

        public List<ClasssBean> getClasss() {
            return classs;
        }

        /**
         * One class, or one staff group built on the phone. check is set on the phone only.
         */
        public static class ClasssBean {

            private String classname;
            private List<StudentsBean> students;
            /**
             * Independent of the students' own check flags. Setting this one changes none of
             * theirs, so keep the two in step by hand.
             */
            private boolean check;

            public String getClassname() {
                return classname;
            }

            /**
             * Exists so that a staff group can be built on the phone under a chosen name.
             */
            public void setClassname(String classname) {
                this.classname = classname;
            }

            public List<StudentsBean> getStudents() {
                return students;
            }

            /**
             * Keeps the list passed in. Later changes to that list show here.
             */
            public void setStudents(List<StudentsBean> students) {
                this.students = students;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            /**
             * One person who can receive the message. check is set on the phone only.
             */
            public static class StudentsBean {

                /**
                 * What a recipient list sends. Nothing here removes a person who appears in two
                 * groups.
                 */
                private int userid;
                private String username;
                /**
                 * Starts false for every person in a fresh reply.
                 */
                private boolean check;

                public int getUserid() {
                    return userid;
                }

                public String getUsername() {
                    return username;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }
            }
        }
    }
}

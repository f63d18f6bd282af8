/*
 * A list of ResultBean entries, each pairing one LessonplanBean with a list of SkillBean entries.
 * The LessonplanBean carries the int EPH_ID, the EPH_Name and EPH_CreatedName strings and start
 * and end date strings. Each SkillBean carries the int CS_ID and the app_CS_Name string. The types
 * only nest and expose values, so reading one skill name means getResult, an entry, getSkill and
 * an index, and any of these may still be null.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 课时课题
 */
public class LessonPlan extends BaseEntity {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private LessonplanBean lessonplan;
        /**
         * Set independently of lessonplan, so an entry can carry skills with a null lessonplan or
         * the reverse.
         */
        private List<SkillBean> skill;

        public LessonplanBean getLessonplan() {
            return lessonplan;
        }

        public void setLessonplan(LessonplanBean lessonplan) {
            this.lessonplan = lessonplan;
        }

        public List<SkillBean> getSkill() {
            return skill;
        }

        public void setSkill(List<SkillBean> skill) {
            this.skill = skill;
        }

        public static class LessonplanBean {

            /**
             * Start and end dates are unparsed strings; nothing checks that EPH_StartDate comes
             * before EPH_EndDate.
             */
            private String EPH_StartDate;
            private int EPH_ID;
            private String EPH_EndDate;
            private String EPH_Name;
            private String EPH_CreatedName;

            public String getEPH_StartDate() {
                return EPH_StartDate;
            }

            public void setEPH_StartDate(String EPH_StartDate) {
                this.EPH_StartDate = EPH_StartDate;
            }

            public int getEPH_ID() {
                return EPH_ID;
            }

            public void setEPH_ID(int EPH_ID) {
                this.EPH_ID = EPH_ID;
            }

            public String getEPH_EndDate() {
                return EPH_EndDate;
            }

            public void setEPH_EndDate(String EPH_EndDate) {
                this.EPH_EndDate = EPH_EndDate;
            }

            public String getEPH_Name() {
                return EPH_Name;
            }

            public void setEPH_Name(String EPH_Name) {
                this.EPH_Name = EPH_Name;
            }

            public String getEPH_CreatedName() {
                return EPH_CreatedName;
            }

            public void setEPH_CreatedName(String EPH_CreatedName) {
                this.EPH_CreatedName = EPH_CreatedName;
            }
        }

        public static class SkillBean {

            private int CS_ID;
            private String app_CS_Name;

            /**
             * The accessors capitalise the first letter of app_CS_Name, giving getApp_CS_Name,
             * while the field keeps its lower-case start.
             */
            public String getApp_CS_Name() {
                return app_CS_Name;
            }

            public void setApp_CS_Name(String app_CS_Name) {
                this.app_CS_Name = app_CS_Name;
            }

            public int getCS_ID() {
                return CS_ID;
            }

            public void setCS_ID(int CS_ID) {
                this.CS_ID = CS_ID;
            }
        }
    }
}

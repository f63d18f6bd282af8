/*
 * Models a question set: one ResultBean holds a TBdTestobjectBean, which has TO_ID, app_TO_Name
 * and TO_Summary, and a listMap of ListMapBean entries. Each ListMapBean pairs one
 * TAcQuestionsBean with the list of AcAnswersBean options for it. Navigation only goes downward
 * through getResult, getListMap, getTAcQuestions and getAcAnswers. No bean refers back to its
 * parent, so a question reaches its answers only through the ListMapBean that holds both. Nothing
 * here totals DA_Fraction or checks how many answers are marked, so scoring is left to callers.
 */
package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

public class Questions extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The field is tBdTestobject while the accessors are getTBdTestobject and
         * setTBdTestobject, capitalising the first letter.
         */
        private TBdTestobjectBean tBdTestobject;
        private List<ListMapBean> listMap;

        public TBdTestobjectBean getTBdTestobject() {
            return tBdTestobject;
        }

        public void setTBdTestobject(TBdTestobjectBean tBdTestobject) {
            this.tBdTestobject = tBdTestobject;
        }

        public List<ListMapBean> getListMap() {
            return listMap;
        }

        public void setListMap(List<ListMapBean> listMap) {
            this.listMap = listMap;
        }

        public static class TBdTestobjectBean {
            private String app_TO_Name;
            private String TO_Summary;
            private int TO_ID;

            public String getApp_TO_Name() {
                return app_TO_Name;
            }

            public void setApp_TO_Name(String app_TO_Name) {
                this.app_TO_Name = app_TO_Name;
            }

            public String getTO_Summary() {
                return TO_Summary;
            }

            public void setTO_Summary(String TO_Summary) {
                this.TO_Summary = TO_Summary;
            }

            public int getTO_ID() {
                return TO_ID;
            }

            public void setTO_ID(int TO_ID) {
                this.TO_ID = TO_ID;
            }
        }

        /**
         * The question and its answer list are set separately, so an entry can have a question
         * with a null answer list until setAcAnswers is called.
         */
        public static class ListMapBean {

            private TAcQuestionsBean tAcQuestions;
            private List<AcAnswersBean> acAnswers;

            public TAcQuestionsBean getTAcQuestions() {
                return tAcQuestions;
            }

            public void setTAcQuestions(TAcQuestionsBean tAcQuestions) {
                this.tAcQuestions = tAcQuestions;
            }

            public List<AcAnswersBean> getAcAnswers() {
                return acAnswers;
            }

            public void setAcAnswers(List<AcAnswersBean> acAnswers) {
                this.acAnswers = acAnswers;
            }

            public static class TAcQuestionsBean {

                /**
                 * QT_NO and QT_ID are separate ints, and nothing ties QT_NO to the entry's
                 * position in listMap.
                 */
                private int QT_NO;
                private int QT_ID;
                private String QT_Text;
                /**
                 * The boolean accessor prefixes the field name, giving isQT_isReply; the flag
                 * starts false.
                 */
                private boolean QT_isReply;
                private int QC_ID;

                public int getQT_NO() {
                    return QT_NO;
                }

                public void setQT_NO(int QT_NO) {
                    this.QT_NO = QT_NO;
                }

                public int getQT_ID() {
                    return QT_ID;
                }

                public void setQT_ID(int QT_ID) {
                    this.QT_ID = QT_ID;
                }

                public String getQT_Text() {
                    return QT_Text;
                }

                public void setQT_Text(String QT_Text) {
                    this.QT_Text = QT_Text;
                }

                public boolean isQT_isReply() {
                    return QT_isReply;
                }

                public void setQT_isReply(boolean QT_isReply) {
                    this.QT_isReply = QT_isReply;
                }

                public int getQC_ID() {
                    return QC_ID;
                }

                public void setQC_ID(int QC_ID) {
                    this.QC_ID = QC_ID;
                }
            }

            public static class AcAnswersBean {

                private int DA_ID;
                private String DA_Text;
                /**
                 * A plain int per answer; nothing here adds these up, so if a caller marks answers
                 * worth 2 and 3, it has to add them itself to get 5.
                 */
                private int DA_Fraction;
                /**
                 * The accessors are isCheck and setCheck, so the property name seen through the
                 * methods is check while the field is isCheck. Every answer starts unchecked until
                 * setCheck(true) is called.
                 */
                private boolean isCheck;

                public boolean isCheck() {
                    return isCheck;
                }

                /**
                 * The parameter name differs from the field, so the assignment needs no this
                 * prefix.
                 */
                public void setCheck(boolean check) {
                    isCheck = check;
                }

                public int getDA_ID() {
                    return DA_ID;
                }

                public void setDA_ID(int DA_ID) {
                    this.DA_ID = DA_ID;
                }

                public int getDA_Fraction() {
                    return DA_Fraction;
                }

                public void setDA_Fraction(int DA_Fraction) {
                    this.DA_Fraction = DA_Fraction;
                }

                public String getDA_Text() {
                    return DA_Text;
                }

                public void setDA_Text(String DA_Text) {
                    this.DA_Text = DA_Text;
                }
            }
        }
    }
}

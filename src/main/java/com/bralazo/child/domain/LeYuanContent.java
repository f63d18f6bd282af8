package com.bralazo.child.domain;

/**
 * Reply of "Leyuancontent": the title and the address of one growth-tree page.
 */
public class LeYuanContent extends Base {

    /**
     * Null when the reply carries no result; classname and url are read through it.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String classname;
        private String url;

        public String getClassname() {
            return classname;
        }

        public String getUrl() {
            return url;
        }
    }
}

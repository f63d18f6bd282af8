package com.bralazo.child.entity;

import com.bralazo.child.entity.base.BaseEntity;

import java.util.List;

/**
 * 文件上传结果 (the upload server).
 */
public class UploadFile extends BaseEntity {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Holds stored files only, so its size can be below the number of files sent.
         */
        private List<SuccessFilesBean> successFiles;

        public List<SuccessFilesBean> getSuccessFiles() {
            return successFiles;
        }

        /**
         * One stored file; url is where it can now be read.
         */
        public static class SuccessFilesBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}

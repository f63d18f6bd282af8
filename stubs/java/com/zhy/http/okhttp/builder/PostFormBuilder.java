/*
 * Copies the URL, params and files at build time, so later builder calls leave the built call
 * unchanged; the request itself is assembled only when RequestCall runs the factory, as a
 * URL-encoded form without files or a multipart form with them, each file typed from its file name
 * or as octet-stream.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp, not served by any registry):
 * a form POST of the added params, or a multipart form POST when files were added.
 */
public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final List<FileInput> files = new ArrayList<FileInput>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** A later value for the same key replaces the earlier one; null is sent as an empty value. */
    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    /** Every added file becomes its own part, even when several share one key. */
    public PostFormBuilder addFile(String key, String fileName, File file) {
        files.add(new FileInput(key, fileName, file));
        return this;
    }

    public RequestCall build() {
        final String target = url;
        final Map<String, String> formParams = new LinkedHashMap<String, String>(params);
        final List<FileInput> formFiles = new ArrayList<FileInput>(files);
        return new RequestCall(new RequestCall.RequestFactory() {
            @Override
            public Request create() {
                RequestBody body;
                if (formFiles.isEmpty()) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> e : formParams.entrySet()) {
                        form.add(e.getKey(), e.getValue());
                    }
                    body = form.build();
                } else {
                    MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    for (Map.Entry<String, String> e : formParams.entrySet()) {
                        multipart.addFormDataPart(e.getKey(), e.getValue());
                    }
                    for (FileInput f : formFiles) {
                        RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(f.fileName)), f.file);
                        multipart.addFormDataPart(f.key, f.fileName, fileBody);
                    }
                    body = multipart.build();
                }
                return new Request.Builder().url(target).post(body).build();
            }
        });
    }

    private static String guessMimeType(String name) {
        FileNameMap map = URLConnection.getFileNameMap();
        String type = name == null ? null : map.getContentTypeFor(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static class FileInput {
        final String key;
        final String fileName;
        final File file;

        FileInput(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }
}

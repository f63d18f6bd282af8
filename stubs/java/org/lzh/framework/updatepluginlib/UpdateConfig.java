package org.lzh.framework.updatepluginlib;

import org.lzh.framework.updatepluginlib.model.UpdateParser;

/**
 * Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib, not served by any
 * registry): the app-wide settings of the update check, the URL to fetch and the parser for its
 * reply; {@link UpdateBuilder#check} reads them.
 */
public class UpdateConfig {

    private static final UpdateConfig CONFIG = new UpdateConfig();

    private String url;
    private UpdateParser jsonParser;

    public static UpdateConfig getConfig() {
        return CONFIG;
    }

    public UpdateConfig url(String url) {
        this.url = url;
        return this;
    }

    public UpdateConfig jsonParser(UpdateParser jsonParser) {
        this.jsonParser = jsonParser;
        return this;
    }

    String getUrl() {
        return url;
    }

    UpdateParser getJsonParser() {
        return jsonParser;
    }
}

package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Stand-in for the UpdatePlugin library (org.lzh.framework.updatepluginlib, not served by any
 * registry): whether to ask before downloading, to show the download progress, and to start the
 * installer as soon as the APK is there.
 */
public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isAutoInstall();

    boolean isShowDownloadDialog();
}

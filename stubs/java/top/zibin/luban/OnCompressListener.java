package top.zibin.luban;

import java.io.File;

/**
 * Stand-in for the Luban image compression library (not served by any registry): told, on the
 * main thread, when each image starts, when its compressed file is ready, or why it failed.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

/*
 * Stand-in for the Luban image compression library (top.zibin.luban), not its code.
 */
package top.zibin.luban;

import java.io.File;

/**
 * Told on the main thread: onStart once, then onSuccess or onError for each handled path.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

/*
 * Abstract base through which permission code gets a Context, checks whether to show a rationale,
 * and starts activities, all supplied by a subclass. canRequestPackageInstalls answers true below
 * Android O without any lookup. From O onward it fetches the PackageManager from getContext on
 * first use and caches it.
 */
package com.healthcare.gemflower.general.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Source, provides the ability to check and request permissions.
 *
 */
public abstract class Source {

    private PackageManager mPackageManager;

    public abstract Context getContext();

    public abstract boolean isShowRationalePermission(String permission);

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    /**
     * {@link PackageManager#canRequestPackageInstalls()}
     */
    public final boolean canRequestPackageInstalls() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // getContext must already return a usable Context on the first call from O onward, since
        // the manager is taken from it once and kept.
        if (mPackageManager == null) {
            mPackageManager = getContext().getPackageManager();
        }
        return mPackageManager.canRequestPackageInstalls();
    }
}

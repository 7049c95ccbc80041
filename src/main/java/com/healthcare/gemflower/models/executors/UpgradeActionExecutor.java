package com.healthcare.gemflower.models.executors;

import com.healthcare.gemflower.models.response.UpdateResponse;

import okhttp3.RequestBody;

/**
 * Asks the server for a newer app version; the reply reaches UpgradeStore as action type 131072.
 */
public class UpgradeActionExecutor extends HttpActionExecutor {

    public static UpgradeActionExecutor create() {
        return new UpgradeActionExecutor();
    }

    /**
     * The action's "timestamp" is the time of the check in milliseconds, as a String.
     */
    public void checkUpdate(int versionCode) {
        RequestBody body = RequestBody.create(JSON, "{\"versionCode\":" + versionCode + "}");
        post("App/Update", body, 131072, UpdateResponse.class,
                "timestamp", String.valueOf(System.currentTimeMillis()));
    }
}

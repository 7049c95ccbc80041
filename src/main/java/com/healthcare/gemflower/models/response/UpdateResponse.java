/*
 * Response envelope whose payload describes one app version: its name and code, download link,
 * description, flags and app name.
 */
package com.healthcare.gemflower.models.response;

public class UpdateResponse extends BaseResponse<UpdateResponse.Data> {

    public static class Data{
        public int id;
        public String version;
        public int versionCode;
        public int type;
        public String downloadUrl;
        public String versionDesc;
        public int creatorId;
        /**
         * UpgradeStore copies this from the action's "timestamp" entry after a successful check,
         * so it does not come from the server.
         */
        public String checkTimestamp;
        public int isForce;
        public int isDelete;
        public String appName;
        public int isPrompt;

    }

}

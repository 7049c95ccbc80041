package com.healthcare.gemflower.models.executors;

import com.google.gson.reflect.TypeToken;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XDepartmenst;
import com.healthcare.gemflower.models.response.XDoctorBase;
import com.healthcare.gemflower.models.response.XHomePageInfo;
import com.healthcare.gemflower.models.response.XSpecialTopic;
import com.healthcare.gemflower.models.response.XSpecialTopicPageBase;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Home page, doctor, topic and consult calls; their results reach HomeStore as action types 65537
 * to 65546.
 */
public class HomeActionExecutor extends HttpActionExecutor {

    public static HomeActionExecutor create() {
        return new HomeActionExecutor();
    }

    public void getHomePageInfo() {
        post("Home/PageInfo", 65537, new TypeToken<BaseResponse<XHomePageInfo>>() { }.getType());
    }

    public void getDepList() {
        post("Home/Departments", 65541, new TypeToken<BaseResponse<List<XDepartmenst>>>() { }.getType());
    }

    /**
     * body {"mss_id", "pg_index", "pg_count"}; id comes back as the action's "request_id".
     */
    public void getDoctorList(RequestBody body, String id) {
        post("Home/Doctors", body, 65542, new TypeToken<BaseResponse<XDoctorBase>>() { }.getType(),
                "request_id", id);
    }

    public void getSpecialTopic() {
        post("Home/SpecialTopics", 65543, new TypeToken<BaseResponse<List<XSpecialTopic>>>() { }.getType());
    }

    /**
     * body {"special_topic_id", "pg_index", "pg_size"}; page is the requested page and shown the
     * number of items the caller already shows.
     */
    public void getSpecialTopicPageData(RequestBody body, String id, int page, int shown) {
        post("Home/SpecialTopicPage", body, 65544, new TypeToken<BaseResponse<XSpecialTopicPageBase>>() { }.getType(),
                "request_id", id, DistinctKeys.PAGE_INDEX, page, "page_total", shown);
    }

    /**
     * body {"ms_id"}; data is the id of the open inquiry with that doctor, or 0.
     */
    public void getProcessingInqId(RequestBody body) {
        post("Inquiry/Processing", body, 65545, new TypeToken<BaseResponse<Integer>>() { }.getType());
    }

    public void canFreeAsk() {
        post("Inquiry/CanFreeAsk", 65546, new TypeToken<BaseResponse<Boolean>>() { }.getType());
    }
}

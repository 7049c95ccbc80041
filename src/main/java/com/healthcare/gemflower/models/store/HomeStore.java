/*
 * Singleton store that routes finished home-screen actions of types 65537 and 65541 to 65546 to
 * PublishSubjects. Some subjects carry raw payloads (home page info, department list, doctor
 * page), and others carry LoadingData whose ext holds either the envelope or its payload. Views
 * subscribe through the observe methods and see only events emitted after they subscribe. Most
 * cases emit only when the result is non-null and its mcode equals "9999". The topic-page case
 * also compares page totals to choose between an empty event and a success event, and it forwards
 * non-success states too.
 */
package com.healthcare.gemflower.models.store;

import android.util.Log;

import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.arch.ComponentStore;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.models.data.ActionCorrector;
import com.healthcare.gemflower.models.executors.DistinctKeys;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XDepartmenst;
import com.healthcare.gemflower.models.response.XDoctorBase;
import com.healthcare.gemflower.models.response.XHomePageInfo;
import com.healthcare.gemflower.models.response.XSpecialTopic;
import com.healthcare.gemflower.models.response.XSpecialTopicPageBase;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class HomeStore extends ComponentStore {
    /**
     * Created when the class loads, so the constructor needs App.inst() to return a context by
     * then.
     */
    static final HomeStore homeStore = new HomeStore();
    private final PublishSubject<LoadingData> loadingDepList;

    private final PublishSubject<LoadingData> loadingDoctorList;

    private final PublishSubject<LoadingData> loadingTopicSubject;

    /**
     * Carries paged topic content events; only the topic page case (type 65544) writes to it.
     */
    private final PublishSubject<LoadingData> loadingTopicSubjectPageData;

    private final PublishSubject<LoadingData> loadingProcessingInqIdSubject;

    private final PublishSubject<LoadingData> loadingCanFreeAskSubject;

    /**
     * Data subjects carry payloads directly, with no loading state, and are separate from the
     * LoadingData subjects below.
     */
    private PublishSubject<XHomePageInfo> homePageInfoSubject;

    private PublishSubject<List<XDepartmenst>> depListSubject;

    private PublishSubject<XDoctorBase> doctorSubject;

    private PublishSubject<List<XSpecialTopic>> specialTopicSubject;


    private HomeStore() {
        super(App.inst().getContext());
        //数据事件订阅
        homePageInfoSubject = PublishSubject.create();

        depListSubject = PublishSubject.create();

        doctorSubject = PublishSubject.create();

        specialTopicSubject = PublishSubject.create();


        //loading订阅状态
        loadingDepList = PublishSubject.create();
        loadingDoctorList = PublishSubject.create();

        loadingTopicSubject = PublishSubject.create();
        loadingTopicSubjectPageData = PublishSubject.create();

        loadingProcessingInqIdSubject = PublishSubject.create();

        loadingCanFreeAskSubject = PublishSubject.create();
    }

    /**
     * Always returns the same shared instance.
     */
    public static HomeStore create() {
        return homeStore;
    }

    public PublishSubject<LoadingData> observeDepListLoading() {
        return loadingDepList;
    }


    public PublishSubject<LoadingData> observeTopicSubjectLoading() {
        return loadingTopicSubject;
    }

    /**
     * hide() hands out a plain Observable, so holders of it can subscribe but cannot push events
     * into the subject.
     */
    public Observable<LoadingData> observeTopicSubjectPageDataLoading() {
        return loadingTopicSubjectPageData.hide();
    }

    /**
     * Fed by the doctor case with the page payload in ext and the action's request id attached.
     */
    public PublishSubject<LoadingData> observeDoctorListLoading() {
        return loadingDoctorList;
    }


    public Observable<XHomePageInfo> observeHomePageInfo() {
        return homePageInfoSubject;
    }

    public Observable<List<XDepartmenst>> observeDepLst() {
        return depListSubject;
    }

    /**
     * Receives the same XDoctorBase that the doctor loading event carries in ext, and it is
     * emitted first.
     */
    public Observable<XDoctorBase> observeDoctorLst() {
        return doctorSubject;
    }


    public Observable<LoadingData> observeProcessingInqIdLoading() {
        return loadingProcessingInqIdSubject.hide();
    }

    public Observable<LoadingData> observeCanFreeAskLoading() {
        return loadingCanFreeAskSubject.hide();
    }


    //所有的 onAction接受action后  会分发到各个订阅者
    @Override
    @SuppressWarnings("unchecked")
    protected void onAction(Action action) {
        switch (action.type) {
            // Home page info: with mcode "9999" only the payload is emitted; this type sends no
            // LoadingData event.
            case 65537: {

                ActionCorrector.correct(action);
                BaseResponse<XHomePageInfo> rsp = (BaseResponse<XHomePageInfo>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    // Any other mcode drops the response quietly, with no event on any subject.
                    if (rsp.mcode.equals("9999")) {
                        homePageInfoSubject.onNext(rsp.data);
                    }
                }
                break;
            }

            /**获取科室*/
            case 65541: {
                ActionCorrector.correct(action);
                BaseResponse<List<XDepartmenst>> rsp = (BaseResponse<List<XDepartmenst>>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    if (rsp.mcode.equals("9999")) {

                        depListSubject.onNext(rsp.data);

                        LoadingData data = LoadingData.successData(1);
                        data.ext = rsp;
                        loadingDepList.onNext(data);
                    }
                }
                break;
            }

            /**获取医生*/
            case 65542: {
                ActionCorrector.correct(action);
                BaseResponse<XDoctorBase> rsp = (BaseResponse<XDoctorBase>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    if (rsp.mcode.equals("9999")) {
                        doctorSubject.onNext(rsp.data);

                        LoadingData data = LoadingData.successData(1);
                        // Unlike the department case, ext holds the XDoctorBase payload rather
                        // than the envelope.
                        data.ext = rsp.data;
                        // Copies the action's "request_id" so each event carries the id of the
                        // request that produced it.
                        data.requestId = (String) action.get("request_id");
                        loadingDoctorList.onNext(data);
                    }
                }
                break;
            }

            // Special topics: the topic list is sent only inside ext of a page-1 success event on
            // the loading subject.
            case 65543: {
                ActionCorrector.correct(action);
                BaseResponse<List<XSpecialTopic>> rsp = (BaseResponse<List<XSpecialTopic>>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    if (rsp.mcode.equals("9999")) {

                        LoadingData data = LoadingData.successData(1);
                        data.ext = rsp.data;
                        loadingTopicSubject.onNext(data);
                    }
                }
                break;
            }

            case 65544: {
                ActionCorrector.correct(action);
                // Only a successful action is parsed; every other state goes to the else branch
                // below.
                int state = action.state;
                if (state == Action.STATE_SUCCESS) {
                    // The action must carry a PAGE_INDEX entry, which the cast to int unboxes.
                    int pageIndex = (int) action.get(DistinctKeys.PAGE_INDEX);
                    String requestId = (String) action.get("request_id");
                    // page_total is compared with the server's total below, so it must be present
                    // whenever the list is not empty.
                    Integer total = (Integer) action.get("page_total");

                    BaseResponse<XSpecialTopicPageBase> rsp = (BaseResponse<XSpecialTopicPageBase>) action.get(Action.KEY_RESULT);


                    if (rsp != null) {
                        if (rsp.mcode.equals("9999")) {

                            // rsp.data is dereferenced just below, so a "9999" response is
                            // expected to carry a page.
                            XSpecialTopicPageBase data  = rsp.data;
                            LoadingData loadingData = null;

                            Log.i("LoadingDataType", "1-pageIndex="+pageIndex+", requestId="+requestId);

                            // When Check.isEmpty reports the list empty, the event is of the
                            // empty-or-no-more kind for this page index.
                            if (Check.isEmpty(data.list)) {
                                Log.i("LoadingDataType", "2-emptyOrNoMoreData");

                                loadingData = LoadingData.emptyOrNoMoreData(pageIndex);
                            } else if (total.intValue() < data.total) {

                                Log.i("LoadingDataType", "3-successData");
                                loadingData = LoadingData.successData(pageIndex);
                            }

                            // Either kind of event gets the request id and the page payload in
                            // ext.
                            if (loadingData != null) {
                                loadingData.requestId = requestId;
                                loadingData.ext = rsp.data;
                                loadingTopicSubjectPageData.onNext(loadingData);

                            }
                        }
                    }
                } else {

                    // Other states are converted by LoadingData.getByAction and forwarded, so
                    // subscribers to this subject also see them.
                    loadingTopicSubjectPageData.onNext(LoadingData.getByAction(action));
                }
                break;
            }

            // No mcode check here, unlike the neighbouring cases: any non-null response yields a
            // page-1 success event with the envelope in ext.
            case 65545: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);

                if (rsp != null) {

                    LoadingData data = LoadingData.successData(1);
                    data.ext = rsp;
                    loadingProcessingInqIdSubject.onNext(data);


                }
                break;
            }


            // Emitted only on mcode "9999", with the full envelope in ext.
            case 65546: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    if (rsp.mcode.equals("9999")) {

                        LoadingData data = LoadingData.successData(1);
                        data.ext = rsp;
                        loadingCanFreeAskSubject.onNext(data);
                    }
                }
                break;
            }


        }
    }

}

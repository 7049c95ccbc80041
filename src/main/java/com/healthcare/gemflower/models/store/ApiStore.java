/*
 * Singleton store that turns finished actions of four types into loading events, each on its own
 * subject: mobile valid code (type 1), login mobile code (type 2), login (type 3) and splash
 * advert (type 4). Callers get the shared instance from create() and subscribe to the matching
 * observe...Loading() subject. For each action, onAction corrects it, reads its result as a
 * string-bodied response and, when that result is present, pushes a page-1 success LoadingData
 * carrying the whole response in ext. PublishSubjects deliver only to current subscribers, so a
 * view must subscribe before the action is handled or it misses the event.
 */
package com.healthcare.gemflower.models.store;

import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.arch.ComponentStore;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.models.data.ActionCorrector;
import com.healthcare.gemflower.models.response.BaseResponse;

import io.reactivex.subjects.PublishSubject;

public class ApiStore extends ComponentStore {
    private final PublishSubject<LoadingData> loadingLoginMobileCode;
    private final PublishSubject<LoadingData> loadingMobileValidCode;
    private final PublishSubject<LoadingData> loadingLogin;
    private final PublishSubject<LoadingData> loadingSplashAdvert;
    /**
     * Built eagerly when the class loads, so App.inst() must already return a context at that
     * point.
     */
    static final ApiStore apiStore = new ApiStore();


    private ApiStore() {
        super(App.inst().getContext());

        loadingLoginMobileCode = PublishSubject.create();
        loadingMobileValidCode = PublishSubject.create();
        loadingLogin = PublishSubject.create();
        loadingSplashAdvert = PublishSubject.create();
    }

    /**
     * Returns the one shared instance every time; despite the name, it never builds a new store.
     */
    public static ApiStore create() {
        return apiStore;
    }//单例模式

    public PublishSubject<LoadingData> observeLoginMobileCodeLoading() {
        return loadingLoginMobileCode;
    }

    public PublishSubject<LoadingData> observeMobileValidCodeLoading() {
        return loadingMobileValidCode;
    }


    public PublishSubject<LoadingData> observeLoginLoading() {
        return loadingLogin;
    }

    public PublishSubject<LoadingData> observeSplashAdvertLoading() {
        return loadingSplashAdvert;
    }


    @Override
    @SuppressWarnings("unchecked")
    protected void onAction(Action action) {
        // Every case follows the same steps. The action state is not checked, and a null result
        // emits nothing, so subscribers get no event for that action.
        switch (action.type) {
            // Type 1 feeds the mobile valid code subject, not the login mobile code one that type
            // 2 feeds.
            case 1: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    // Page index 1 marks a single, unpaged load.
                    LoadingData data = LoadingData.successData(1);
                    // The whole envelope goes into ext, and no mcode check is made here, so
                    // subscribers must read status and codes themselves.
                    data.ext = rsp;
                    loadingMobileValidCode.onNext(data);
                }
                break;
            }


            case 2: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);
                if (rsp != null) {
                    LoadingData data = LoadingData.successData(1);
                    data.ext = rsp;
                    loadingLoginMobileCode.onNext(data);
                }
                break;
            }

            case 3: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);
                if (rsp != null) {
                    LoadingData data = LoadingData.successData(1);
                    data.ext = rsp;
                    loadingLogin.onNext(data);
                }
                break;
            }

            /*******************************************    get splash advert ***********************/
            case 4: {
                ActionCorrector.correct(action);
                BaseResponse<String> rsp = (BaseResponse<String>) action.get(Action.KEY_RESULT);

                if (rsp != null) {
                    LoadingData data = LoadingData.successData(1);
                    data.ext = rsp;
                    loadingSplashAdvert.onNext(data);
                }
                break;
            }

        }
    }

}

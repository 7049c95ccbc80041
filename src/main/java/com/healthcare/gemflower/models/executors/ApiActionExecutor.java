package com.healthcare.gemflower.models.executors;

import com.google.gson.reflect.TypeToken;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XAdvertSplash;
import com.healthcare.gemflower.models.response.XLoginParams;

import okhttp3.RequestBody;

/**
 * Login and splash advert calls; their results reach ApiStore as action types 1 to 4.
 */
public class ApiActionExecutor extends HttpActionExecutor {

    public static ApiActionExecutor create() {
        return new ApiActionExecutor();
    }

    /**
     * body {"ValidCode": code}; answers the login pair for the mobile the code was sent to.
     */
    public void validMobileCode(RequestBody body) {
        post("Login/ValidMobileCode", body, 1, new TypeToken<BaseResponse<XLoginParams>>() { }.getType());
    }

    /**
     * body {"mobile": number}; the server sends the SMS code.
     */
    public void getLoginMobileCode(RequestBody body) {
        post("Login/SendMobileCode", body, 2, new TypeToken<BaseResponse<String>>() { }.getType());
    }

    /**
     * body {"djk_uid": uid, "refresh_token": token}; data is true when the pair is valid.
     */
    public void login(RequestBody body) {
        post("Login/Login", body, 3, new TypeToken<BaseResponse<Boolean>>() { }.getType());
    }

    public void getSplashAdvert() {
        post("Advert/Splash", 4, new TypeToken<BaseResponse<XAdvertSplash>>() { }.getType());
    }
}

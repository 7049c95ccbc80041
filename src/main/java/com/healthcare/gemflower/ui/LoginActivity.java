/*
 * Logs the user in by phone number and SMS code across three server steps. clickSendSmsCode starts
 * a countdown and requests a code. The login button checks the inputs, shows a loading dialog and
 * sends the code. The validation answer supplies djk_uid and refresh_token, which are saved
 * through C.preference() and sent in the login request. A true login answer posts RxEvent(1) on
 * RxFlowableBus and closes the screen. canSendCode, secondsLeft and mCountDownTimer are shared by
 * the send-code path, the timer callbacks and the send-code observer.
 */
package com.healthcare.gemflower.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.general.BaseActivity;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.response.XLoginParams;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.utils.ObserveDialog;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.healthcare.gemflower.utils.ViewUtils;
import com.healthcare.gemflower.view.dialog.LoadingDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    ImageView ivClearPhoneNum;

    ImageView ivClearValidateCode;

    EditText etSmsCode;

    EditText etPhone;

    TextView tvVerificationCode;

    // 手机验证码
    private CountDownTimer mCountDownTimer;
    /**
     * Send-code gate. startCountDown clears it; the timer's onFinish sets it again, as does a
     * send-code answer whose mcode is not "9999".
     */
    private boolean canSendCode = true;
    /**
     * Starts at 61 because each tick decrements before updating the label. The first tick shows
     * "60s", the next "59s", and so on.
     */
    private int secondsLeft = 60 + 1;

    private LoadingDialog mLoadingDialog;

    @Override
    public void initParams() {
        StatusBarUtils.setStatusTextBlack(this);

        initView();

        observe();
    }

    public void initView() {

        ivClearPhoneNum = findViewById(R.id.iv_clear_phone_num);
        ivClearValidateCode = findViewById(R.id.iv_clear_validate_code);
        etSmsCode = findViewById(R.id.et_verification_code);
        etPhone = findViewById(R.id.et_phone_number);
        tvVerificationCode = findViewById(R.id.tv_verification_code);

        ivClearPhoneNum.setOnClickListener(v -> etPhone.setText(""));
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Eleven characters after trimming only switch the send button's background;
                // clickSendSmsCode repeats the length check itself.
                if (s.toString().trim().length() == 11) {
                    tvVerificationCode.setBackgroundResource(R.drawable.bg_btn_count_time_blue);
                }else  {
                    tvVerificationCode.setBackgroundResource(R.drawable.bg_btn_count_time_gray);
                }
                // The clear icon shows only while the trimmed text is non-empty.
                ivClearPhoneNum.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivClearValidateCode.setOnClickListener(v -> etSmsCode.setText(""));
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ivClearValidateCode.setVisibility(s.toString().trim().length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSendSmsCode();
            }
        });

        // 手机号登录
        findViewById(R.id.btn_phone_login).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Checks run in order: phone present, code present, then code exactly four
                        // characters after trimming. The first failure shows its toast and nothing
                        // is sent.
                        if (Check.isEmpty(etPhone.getText().toString())) {
                            showToast("请输入手机号");
                            return;
                        }

                        String validateCode = etSmsCode.getText().toString();
                        if (Check.isEmpty(validateCode)) {
                            showToast("请输入验证码");
                            return;
                        }

                        if (validateCode.trim().length() != 4) {
                            showToast("请检查验证码");
                            return;
                        }

                        // The dialog is kept in mLoadingDialog so the valid-code observer can
                        // dismiss it when the answer arrives.
                        mLoadingDialog = ObserveDialog.showLoading(LoginActivity.this, "登录中..");

                        JSONObject object = new JSONObject();
                        try {
                            object.put("ValidCode", validateCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The body carries the code under ValidCode; the answer reaches the
                        // observeMobileValidCodeLoading subscriber.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
                        mApiActionExecutor.validMobileCode(body);
                    }
                }
        );

        // 用户服务协议
        findViewById(R.id.tv_agreements_youth).setOnClickListener(view -> {
            // Opens the service agreement page: the fixed policy URL plus the params suffix, with
            // the title bar shown.
            XWebParams webParams = new XWebParams();
            webParams.title = "用户服务协议";
            webParams.url = Constants.WEB_HOST.PRIVACY_POLICY;
            webParams.params = "&myFile=agreement";
            webParams.isShowTitle = true;
            WebActivity.go(LoginActivity.this, webParams);
        });
    }

    public void observe() {
        // Handles the answer to the code request; a null ext is ignored. With mcode "9999" the
        // code field gets focus and input. Any other answer restores the send label, shows the
        // message, cancels the countdown and reopens canSendCode, so the user can retry at once.
        mApiStore.observeLoginMobileCodeLoading()
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                            Object obj = ld.ext;
                            if (obj != null) {
                                BaseResponse response = (BaseResponse) obj;
                                if (response.mcode.equals("9999")) {
                                    showToast("验证码发送成功");
                                    etSmsCode.requestFocus();
                                    ViewUtils.toggleInput(etSmsCode, true);
                                } else {
                                    // 请求失败
                                    tvVerificationCode.setText("发送验证码");
                                    showToast(response.msg);
                                    cancelCountDownTimer();
                                    canSendCode = true;
                                }

                            }
                        }
                );

        mApiStore.observeMobileValidCodeLoading()
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                            Object obj = ld.ext;
                            if (obj != null) {
                                // The loading dialog opened by the login button is closed for
                                // every non-null answer, before the outcome is checked.
                                ObserveDialog.safeDismiss(mLoadingDialog);
                                BaseResponse base = (BaseResponse) obj;
                                if (base.mcode.equals("9999")) {
                                    XLoginParams params = (XLoginParams) base.data;
                                    if (params != null) {
                                        JSONObject object = new JSONObject();
                                        try {
                                            String djkUid = params.djk_uid;
                                            String refreshToken = params.refresh_token;
                                            // Both values must be non-empty. The return leaves the
                                            // whole subscriber, so nothing is saved and no login
                                            // request is sent.
                                            if (Check.isEmpty(djkUid) || Check.isEmpty(refreshToken)) {
                                                showToast("数据错误");
                                                return;
                                            }

                                            object.put("djk_uid", djkUid);
                                            object.put("refresh_token", refreshToken);

                                            // Both values are saved before login is called, so
                                            // they stay stored whatever the login answer turns out
                                            // to be.
                                            C.preference().putDjkUid(djkUid);
                                            C.preference().putRefreshToken(refreshToken);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
                                        mApiActionExecutor.login(body);
                                    } else {
                                        // 请求失败
                                        showToast(base.msg);
                                    }
                                } else {
                                    // 请求失败
                                    showToast(base.msg);
                                }

                            }
                        }
                );

        // Handles the answer to the login request. A null ext or an mcode other than "9999" only
        // shows a message. With "9999", the data must be a non-null Boolean, and only true counts
        // as success.
        mApiStore.observeLoginLoading()
                .as(RXUtils.autoDispose(this))
                .subscribe(ld -> {
                            BaseResponse base = (BaseResponse) ld.ext;
                            if (base != null) {
                                if (base.mcode.equals("9999")) {
                                    // 登录请求成功
                                    if (base.data == null) {
                                        showToast(base.msg);
                                        return;
                                    }
                                    boolean result = (Boolean) base.data;
                                    if (result) {
                                        // Action 1 is the event DoctorFragment.handleRxEvent
                                        // reacts to by restarting its consult check on the visible
                                        // page.
                                        RxFlowableBus.inst().post(new RxEvent(1));
                                        finish();
                                    } else {
                                        // 请求失败
                                        showToast(base.msg);
                                    }
                                } else {
                                    // 请求失败
                                    showToast(base.msg);
                                }
                            } else {
                                showToast("数据错误");
                            }
                        }
                );
    }

    private void clickSendSmsCode() {
        // Ignores taps while a countdown is running.
        if (!canSendCode) {
            return;
        }
        String phone = etPhone.getText().toString();
        if (Check.isEmpty(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        if (phone.trim().length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        // The countdown starts before the request is sent, so further taps are ignored while the
        // request is in flight.
        if (canSendCode) {
            startCountDown();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        mApiActionExecutor.getLoginMobileCode(body);
    }

    private void startCountDown() {
        canSendCode = false;
        // Resets the counter and cancels any earlier timer, so only one timer updates the label.
        secondsLeft = 60 + 1;

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Total time is 60 × 1000 + 100 = 60100 ms, with a tick every 1000 ms. onFinish reopens
        // sending and sets the resend label.
        mCountDownTimer = new CountDownTimer(60 * 1000 + 100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft--;
                // Once the counter drops below 1 the label is left alone, and onFinish sets the
                // final text.
                if (secondsLeft < 1) {
                    return;
                }

                tvVerificationCode.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                canSendCode = true;
                tvVerificationCode.setText("重新发送");
            }
        }.start();
    }

    /**
     * Only stops the timer; callers reset canSendCode and the label themselves where needed.
     */
    private void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the timer so its callbacks no longer update the label after the activity is
        // destroyed.
        cancelCountDownTimer();
    }

    private static final String EVENT_TYPE = "eventType";

    /**
     * Does nothing when a LoginActivity is already on top, so repeated triggers such as
     * DoctorFragment's "0006" answer do not stack login screens. Otherwise the event type goes
     * into the bundle under EVENT_TYPE.
     */
    public static void go(Activity activity, int eventType) {
        if (C.activityMonitor().getTopActivity() instanceof LoginActivity) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt(EVENT_TYPE, eventType);
        NavUtil.gotoActivity(activity, LoginActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}

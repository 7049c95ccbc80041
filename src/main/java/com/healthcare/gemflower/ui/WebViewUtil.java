/*
 * Drives a WebView inside a host activity. init builds the page URL from XWebParams, subscribes to
 * the app event bus for the activity's lifecycle, wires the retry button, configures the WebView,
 * registers a JavaScript bridge named android, and then loads the URL. Navigation is intercepted
 * so app schemes open other apps, mail and phone links wait for a bus event before launching, and
 * other links load in place while their URL is kept as the next referer. The page talks back
 * through the bridge, whose start codes post bus events, open screens or log out. Bus events in
 * turn reload the page, launch saved links or pass a location into the page's script.
 */
package com.healthcare.gemflower.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.view.toast.ExToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewUtil {
    String url = "";
    /**
     * Sent as the Referer header only for loads of the matched host. It is replaced by each URL
     * the client loads and by the page through setReferer.
     */
    String mReferer = "http://portal.example";
    /**
     * Must be an Activity that is also a LifecycleOwner, since init casts it for the bus
     * subscription's auto-dispose.
     */
    Activity mContext;
    XWebParams mXWebParams;
    private static final String TAG = "WebViewUtil";
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    ExToast mExToast;
    private WebSettings settings;
    protected LinearLayout mVLoadPb;
    protected Button btn_load;
    protected LinearLayout ll_network;
    protected TextView tvStatusBar;
    /**
     * Holds the last mailto or tel link until a bus event with action 8 launches it.
     */
    String mMailOrTelUrl;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private void setUrl(){
        if(mXWebParams==null){
            showToast("mXWebParams is null");
            return;
        }
        String webUrl = mXWebParams.url;
        Log.i("webUrl","传递的url= "+webUrl);
        if(!webUrl.contains("http://")&&!webUrl.contains("https://")){
            webUrl = Constants.WEB_HOST.API_HOST_PREFIX+mXWebParams.url;
        }
        url = String.format("%s%s%s", webUrl, C.getUrlParams(webUrl), mXWebParams.params);
        Log.i("webUrl","组合后的url= "+url);
    }

    public void setWebParams(XWebParams xWebParams){
        mXWebParams = xWebParams;
    }

    public void init(Activity context, View rootView,XWebParams xWebParams) {
        this.mContext = context;
        this.mXWebParams = xWebParams;
        // The URL must be built before the final loadUrl; with null params it stays empty and only
        // a toast is shown.
        setUrl();
        // The subscription ends with the activity's lifecycle, so later events no longer reach
        // this helper's views.
        RxFlowableBus.inst().toFlowable(RxEvent.class)
                .as(RXUtils.autoDispose((LifecycleOwner) mContext))
                .subscribe(event -> handleRxEvent(event));
        mVLoadPb = rootView.findViewById(R.id.v_load_pb);
        mProgressBar = rootView.findViewById(R.id.annou_progressBar);
        ll_network = rootView.findViewById(R.id.ll_network);
        btn_load = rootView.findViewById(R.id.btn_load);

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the saved url only while a network is connected, and restores the
                // views that onReceivedError hid.
                if (WebViewUtil.IsHaveInternet(mContext)) {
                    mVLoadPb.setVisibility(View.VISIBLE);
                    ll_network.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mWebView = rootView.findViewById(R.id.webview);
        settings = mWebView.getSettings();
        // The user agent is replaced entirely by C.getUrlParams(), and reload and logout reset it
        // from the same call.
        settings.setUserAgentString(C.getUrlParams());
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        String appCacheDir = App.inst().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setGeolocationEnabled(true);
        String path = App.inst().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(path);
        // Page scripts reach JavaScriptInterface as window.android. Its methods run off the UI
        // thread, which is why they hand UI work to runOnUiThread.
        mWebView.addJavascriptInterface(new JavaScriptInterface(mContext), "android");
        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail and phone links are not opened here: the link is saved and action 7 is
                // posted, and launching waits for action 8 in handleRxEvent.
                if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
                    try {
                        // App schemes go to an external activity. If starting it throws, for
                        // example when no app can handle it, returning false lets the WebView try
                        // the URL itself.
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                    // For the matched host the previous page is sent as Referer, and this URL then
                    // becomes the next referer.
                    if (url.contains("https://wx.tenpay.com")) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        extraHeaders.put("Referer", mReferer);
                        view.loadUrl(url, extraHeaders);
                        mReferer = url;
                        return true;
                    }
                    view.loadUrl(url);
                    mReferer = url;
                } else {
                    mMailOrTelUrl = url;
                    RxFlowableBus.inst().post(new RxEvent(7));
                }
                Log.i(TAG, "shouldOverrideUrlLoading" + url);
                // Every path except the failed app launch reports the load as handled, since the
                // client already loaded or deferred it.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Log.i(TAG, "onLoadResource" + " url=" + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i(TAG, "onReceivedError" + " errorCode=" + errorCode);
                // On a load error the page is swapped for the network panel, whose button retries.
                mWebView.setVisibility(View.GONE);
                ll_network.setVisibility(View.VISIBLE);
                mVLoadPb.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // Loading indicators are hidden half a second after the page finishes.
                mWebView.postDelayed(() -> {
                    mVLoadPb.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                }, 500);
            }});

        mWebView.loadUrl(url);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        Log.i(TAG, "onProgressChanged" + "=" + newProgress);
        // newProgress is the page's whole progress so far, not a step.
        mProgressBar.setProgress(newProgress);
        // The secondary bar trails the main one by 5, so a progress of 60 sets 60 and 55.
        mProgressBar.setSecondaryProgress(newProgress - 5);
    }


    public WebView getWebView() {
        return mWebView;
    }

    private void handleRxEvent(RxEvent event) {
        // Only actions 1, 8 and 6 are handled; any other action is ignored.
        switch (event.action) {
            case 1:
                reload();
                break;
            case 8:
                // Each launch hands the saved URI to the system handler; a link with another
                // scheme does nothing.
                if (Check.isNotEmpty(mMailOrTelUrl)) {
                    if (mMailOrTelUrl.startsWith("mailto:")) {
                        mContext.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(mMailOrTelUrl)));
                    } else if (mMailOrTelUrl.startsWith("tel:")) {
                        mContext.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mMailOrTelUrl)));
                    }
                }
                break;
            case 6:
                Object data = event.data;
                if (data != null && data instanceof Location) {
                    Location location = (Location) data;
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    // The script call is made on the UI thread, as WebView calls require.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //{"lat":1.1,"lng":2.2}
                            JSONObject coordinates = new JSONObject();
                            try {
                                coordinates.put("lat", latitude);
                                coordinates.put("lng", longitude);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The JSON is wrapped in single quotes, so the page's appLocation
                            // receives it as a string to parse.
                            String url = "javascript:appLocation('" + coordinates.toString() + "')";
                            mWebView.loadUrl(url);
                        }
                    });
                }
                break;
        }
    }

    public static boolean IsHaveInternet(final Context context) {
        try {
            // Any failure, such as a missing service, counts as no connection.
            ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            return (info != null && info.isConnected());
        } catch (Exception e) {
            return false;
        }
    }

    public void showToast(final String msg) {
        showToast(msg, 2000);
    }

    public void showToast(final String msg, final int time) {
        // Skipped once the activity is finishing; otherwise it is posted to the UI thread so the
        // bridge thread can call it.
        if (!mContext.isFinishing()) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mExToast = ExToast.makeText(mContext, msg, time).setGravity(Gravity.CENTER);
                    mExToast.show();
                }
            });
        }
    }


    public class JavaScriptInterface {
        Context context;


        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void setReferer(String referer) {
            mReferer = referer;
        }

        @JavascriptInterface
        public void start(String type) {
            // Each code maps to one action below; an empty or unknown code only shows a toast.
            if (Check.isEmpty(type)) {
                showToast("类型为空");
                return;
            }
            switch (type) {
                case "1001":
                    RxFlowableBus.inst().post(new RxEvent(9));
                    // Action 9 is posted first, and the main screen is opened only when it is not
                    // already on top.
                    if (C.activityMonitor().getTopActivity() instanceof MainActivity) {
                        return;
                    }
                    MainActivity.go(mContext, null);

                    break;
                case "1002":
                    if (C.activityMonitor().getTopActivity() instanceof LoginActivity) {
                        return;
                    }
                    NavUtil.gotoActivity(mContext, LoginActivity.class);
                    break;
                case "1003":
                    NavUtil.backActivity(mContext);
                    // falls through to "1004"
                case "1004":
                    RxFlowableBus.inst().post(new RxEvent(2));
                    break;
                case "1005":
                    RxFlowableBus.inst().post(new RxEvent(3));
                    break;
                case "1006":
                    RxFlowableBus.inst().post(new RxEvent(4));
                    break;
                case "1007":
                    logout();
                    break;
                case "1008":
                    break;
                case "2000":
                    RxFlowableBus.inst().post(new RxEvent(5));
                    break;
                case "2001":
                    // mMediaType starts at 0 and is changed only by these two codes.
                    mMediaType = 1;
                    break;
                case "2002":
                    mMediaType = 2;
                    break;
                case "2003":
                    RxFlowableBus.inst().post(new RxEvent(10));
                    break;
                default:
                    showToast("选择的类型不存在");
                    break;
            }
        }
    }

    public int mMediaType = 0;

    public void reload() {
        // setUrl runs again so that changed params or values from C are picked up before loading.
        mContext.runOnUiThread(() -> {
            setUrl();
            mWebView.getSettings().setUserAgentString(C.getUrlParams());
            mWebView.loadUrl(url);
            mWebView.reload();
        });
    }

    private void logout() {
        // Runs on the UI thread because it is reached from the bridge thread and ends with a
        // WebView settings change.
        mContext.runOnUiThread(() -> {
            C.preference().putDjkUid("");
            C.preference().putRefreshToken("");
            setWebViewUserAgentString();
        });
    }


    /**
     * Does nothing before init has found the WebView; settings is fetched here if it was not set
     * yet.
     */
    public  void setWebViewUserAgentString(){
        if(mWebView==null)
            return;
        if (settings == null) {
            settings = mWebView.getSettings();
        }
        settings.setUserAgentString(C.getUrlParams());
    }


}

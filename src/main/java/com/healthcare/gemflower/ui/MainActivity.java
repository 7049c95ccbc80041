/*
 * Runs the main screen: four tab fragments share one container and are swapped by hiding and
 * showing, and an advert launch shows a single web page with the tab bar hidden. Tab clicks, the
 * back key, state restore and bus events all go through setFragmentByPosition and switchContent,
 * which keep currentFragment as the one visible page. Events from RxFlowableBus are routed by
 * numeric action to permission requests, tab bar visibility, returning home and logout. Once
 * location permission and a provider are both available, each location fix is stored in two fields
 * and posted back onto the bus with action 6.
 */
package com.healthcare.gemflower.ui;

import android.Manifest;
import android.app.Activity;
import android.location.GpsStatus;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.RxFlowableBus;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.features.update.UpdateManager;
import com.healthcare.gemflower.general.BaseActivity;
import com.healthcare.gemflower.models.data.RxEvent;
import com.healthcare.gemflower.ui.tab.BaseWebFragment;
import com.healthcare.gemflower.ui.tab.FamilyFragment;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.ui.tab.ServiceFragment;
import com.healthcare.gemflower.ui.tab.UserFragment;
import com.healthcare.gemflower.ui.tab.WebFragment;
import com.healthcare.gemflower.utils.NavUtil;
import com.healthcare.gemflower.utils.ObserveDialog;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.StatusBarUtils;
import com.healthcare.gemflower.utils.TrackEvent;
import com.healthcare.gemflower.utils.location.LocationHelper;
import com.healthcare.gemflower.utils.location.MyLocationListener;
import com.healthcare.gemflower.utils.location.Utils;
import com.healthcare.gemflower.view.dialog.LoadingDialog;
import com.tencent.stat.StatService;

import java.util.List;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.tab_main)
    RadioButton tabMain;
    @BindView(R.id.tab_service)
    RadioButton tabService;
    @BindView(R.id.tab_family)
    RadioButton tabFamily;
    @BindView(R.id.tab_user)
    RadioButton tabUser;
    @BindView(R.id.bottom_panel)
    RelativeLayout bottomPanel;

    /**
     * Created with the activity, so after recreation these are new instances and not the ones the
     * FragmentManager restored.
     */
    private HomeFragment homeFragment = HomeFragment.newInstance();
    private ServiceFragment serviceFragment = ServiceFragment.newInstance();
    private FamilyFragment familyFragment = FamilyFragment.newInstance();
    private UserFragment userFragment = UserFragment.newInstance();
    private Fragment currentFragment;

    private RadioButton mCurRadioButton;
    public LoadingDialog loadingDialog;

    private int positionTab = 0;

    /**
     * 双击退出
     */
    private long exitTime = 0;

    private LocationHelper mLocationHelper;
    private double mLongitude;
    private double mLatitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("TimeLog", "MainAct start at" +  System.currentTimeMillis() + ";cost" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        C.network().checkNetOffAndShowToast();
        StatusBarUtils.setStatusTextBlack(this);

        // Restored fragments are removed so that only the new instances held by the fields go into
        // the container; otherwise the old copies would stay added beneath them.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }

        // The subscription is tied to this activity through autoDispose, so events stop being
        // handled when the lifecycle ends.
        observeStore();
    }

    /**
     * An advert launch hides the tab bar and shows only the URL from the "AdvertUrl" extra;
     * otherwise the tab at positionTab is shown, which is 0 on a fresh start.
     */
    @Override
    public void initParams() {
        Bundle bundle = getIntent().getExtras();
        boolean isClickAdvert = false;
        String advertUrl = "";
        if(bundle != null) {
            isClickAdvert = bundle.getBoolean("isClickAdvert");
            advertUrl = bundle.getString("AdvertUrl");
        }
        if(isClickAdvert) {
            bottomPanel.setVisibility(View.GONE);
            switchContent(WebFragment.newInstance(advertUrl, ""));
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
            setFragmentByPosition(positionTab);
        }

        // With no permission or no provider, location only starts later, when a bus event with
        // action 5 leads to a granted request.
        if (Utils.isLocationPermissionGranted(this) && Utils.isLocationProviderEnabled(this)) {
            initLocation();
        }

        //检查版本更新
        UpdateManager.getInstance().checkUpdate(this, false,null);
    }

    private void observeStore() {
        RxFlowableBus.inst().toFlowable(RxEvent.class).as(RXUtils.autoDispose(this)).subscribe(event -> onMessageEvent(event));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event returns true, including ACTION_UP and repeats, so the superclass never
        // sees back; only the first ACTION_DOWN is acted on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                boolean isHandle = false;
                // Any current fragment other than the home tab gets the key first, through its
                // dispatchKeyEvent.
                if (!(currentFragment instanceof HomeFragment)) {
                    BaseWebFragment webFragment = ((BaseWebFragment) currentFragment);
                    if (webFragment != null) {
                        isHandle = webFragment.dispatchKeyEvent(event);
                    }
                }

                // The advert page is always replaced by the home tab, whatever its own handler
                // returned.
                if (currentFragment instanceof WebFragment) {
                    bottomPanel.setVisibility(View.VISIBLE);
                    setFragmentByPosition(0);
                    isHandle = true;
                }

                // Unhandled presses exit on a second press within 2000 ms: a press at 10000 ms
                // shows the toast, one at 11500 ms finishes the task, one at 12500 ms shows the
                // toast again. Since exitTime starts at 0, the first press always shows the toast.
                if (!isHandle) {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        showToast("再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                    } else {
                        cancelToast();
                        ActivityCompat.finishAffinity(this);
                    }
                }

            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick(value = {R.id.tab_main, R.id.tab_service, R.id.tab_family, R.id.tab_user})
    public void onClickTab(RadioButton radioButton) {
        // Returns while the last clicked button still reports checked, so clicking the current tab
        // again does nothing; goHome clears mCurRadioButton so its own call gets past this check.
        if (mCurRadioButton != null && mCurRadioButton.isChecked()) {
            return;
        }

        // The button is set checked explicitly because goHome calls this without a real click.
        switch (radioButton.getId()) {
            case R.id.tab_main:
                positionTab = 0;
                tabMain.setChecked(true);
                break;
            case R.id.tab_service:
                positionTab = 1;
                tabService.setChecked(true);
                break;
            case R.id.tab_family:
                positionTab = 2;
                tabFamily.setChecked(true);
                break;
            case R.id.tab_user:
                positionTab = 3;
                tabUser.setChecked(true);
                break;
        }

        mCurRadioButton = radioButton;
        setFragmentByPosition(positionTab);
    }

    /**
     * Positions 0 to 3 map to home, service, family and user; any other value shows nothing but is
     * still stored and tracked.
     */
    private void setFragmentByPosition(int position){
        positionTab = position;
        switch (position){
            case 0:
                switchContent(homeFragment);
                break;
            case 1:
                serviceFragment.setUserVisibleHintMy(true);
                switchContent(serviceFragment);
                break;
            case 2:
                familyFragment.setUserVisibleHintMy(true);
                switchContent(familyFragment);
                // Runs after switchContent, because reloadIfLoggedOut acts on currentFragment, which
                // is the newly shown tab only by then.
                reloadIfLoggedOut();
                break;
            case 3:
                userFragment.setUserVisibleHintMy(true);
                switchContent(userFragment);
                reloadIfLoggedOut();
                break;
        }

        // Tracked as 1-based, so position 2 is reported as 3.
        TrackEvent.mainTab(position+1);
    }

    /**
     * Fragments stay added and are hidden instead of removed, so each tab keeps its state between
     * switches. commitAllowingStateLoss lets this run after state has been saved, such as from bus
     * events or onRestoreInstanceState, without throwing.
     */
    public void switchContent(Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) { // 先判断是否被add过
            if (currentFragment == null) {
                transaction.add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            } else {
                transaction.hide(currentFragment).add(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
        } else {
            transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        }
        // currentFragment still holds the old page here; it is reassigned only after it has been
        // hidden and told it is no longer visible.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
        fragment.setUserVisibleHint(true);
        currentFragment = fragment;
    }

    private void reloadIfLoggedOut(){
        if(currentFragment instanceof BaseWebFragment){
            ((BaseWebFragment)currentFragment).reloadIfLoggedOut();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the key written in onSaveInstanceState; when it is missing, getInt returns 0 and
        // the home tab is shown.
        positionTab = savedInstanceState.getInt("position");
        setFragmentByPosition(positionTab);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", positionTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates from the helper that initLocation created, if location was ever started.
        if (mLocationHelper != null) {
            mLocationHelper.removeLocationUpdatesListener();
        }
    }

    /**
     * Actions not listed here are ignored.
     */
    public void onMessageEvent(RxEvent event) {
        switch (event.action) {
            case 7:
                reqPermissionCallPhone();
                break;
            case 5:
                reqPermissionLocation();
                break;
            case 2:
                reqPermission();
                break;
            case 11:
                reqPermissionSdCard();
                break;
            case 3:
                setBottomPanelVisibility(View.VISIBLE);
                break;

            case 4:
                setBottomPanelVisibility(View.GONE);
                break;

            case 9:
                // Goes back to the home tab only from the advert page; on a normal tab this event
                // does nothing.
                if(currentFragment instanceof WebFragment){
                    setBottomPanelVisibility(View.VISIBLE);
                    setFragmentByPosition(0);
                }
                break;

            case 10:
                goHome();
                break;

            case 13:
                logout();
                break;
        }
    }

    private void logout() {
        // A new instance makes tab 3 build a new page instead of showing the old one, which is
        // removed.
        Fragment oldUser = userFragment;
        userFragment = UserFragment.newInstance();
        // The tab switch comes before the removal, so the old page is hidden while it is still
        // added.
        setFragmentByPosition(3);
        removeFragments(oldUser);
    }

    private void removeFragments(Fragment... fragments) {
        // All the given fragments are removed in one transaction; ones that were never added are
        // skipped, and the commit happens even when none qualify.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void goHome() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurRadioButton = null;
                setBottomPanelVisibility(View.VISIBLE);
                // Switching home first makes sure currentFragment is not one of the fragments
                // removed next.
                onClickTab(tabMain);
                // Removed and replaced after switching home, so each of these tabs is built anew on
                // its next visit.
                removeFragments(userFragment, serviceFragment, familyFragment);
                userFragment = UserFragment.newInstance();
                serviceFragment = ServiceFragment.newInstance();
                familyFragment = FamilyFragment.newInstance();
            }
        });

    }

    private void setBottomPanelVisibility(final int visibility) {
        // runOnUiThread runs at once when already on the main thread and posts otherwise, so this
        // can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomPanel.setVisibility(visibility);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility hints follow the activity: set here and cleared in onStop for the fragment
        // that is showing.
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(true);
        }
        // loadingDialog is public, so other code may have shown it; it is closed whenever the
        // screen comes back.
        ObserveDialog.safeDismiss(loadingDialog);
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentFragment != null) {
            currentFragment.setUserVisibleHint(false);
        }
    }

    /**
     * The bundle becomes the intent extras that initParams reads for the advert flags.
     */
    public static void go(Activity activity, Bundle bundle) {
        NavUtil.gotoActivityAndFinish(activity, MainActivity.class, bundle);
    }

    private void reqPermissionSdCard() {
        // On a grant, the result goes back onto the bus as action 12 instead of being returned to
        // a caller.
        reqPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted -> {
            if (granted) {
                RxFlowableBus.inst().post(new RxEvent(12));
            } else {
                showToast("请授权文件读写权限");
            }
        });
    }

    private void reqPermission() {
        reqPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.CAMERA
                , Manifest.permission.MODIFY_AUDIO_SETTINGS
                , Manifest.permission.RECORD_AUDIO}, granted -> {
            if (granted) {
                showToast("授权成功");
            } else {
                showToast("请授权相关权限");
            }
        });
    }

    private void reqPermissionLocation() {
        reqPermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, granted -> {
            if (granted) {
                initLocation();
            } else {
                showToast("请授权相关权限");
            }
        });
    }

    private void reqPermissionCallPhone() {
        // On a grant, action 8 is posted so the code that asked can go on with the call.
        reqPermission(new String[]{Manifest.permission.CALL_PHONE}, granted -> {
            if (granted) {
                RxFlowableBus.inst().post(new RxEvent(8));
            } else {
                showToast("请授权相关权限");
            }
        });
    }


    private void initLocation() {
        // A repeated start replaces the previous helper, whose updates stop.
        if (mLocationHelper != null) {
            mLocationHelper.removeLocationUpdatesListener();
        }
        mLocationHelper = new LocationHelper(this);
        // Both the last known location and each new fix update the fields and are posted the same
        // way, as action 6 with the location.
        mLocationHelper.initLocation(new MyLocationListener() {
            @Override
            public void updateLastLocation(Location location) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                RxFlowableBus.inst().post(new RxEvent(6, location));
            }

            @Override
            public void updateLocation(Location location) {
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                RxFlowableBus.inst().post(new RxEvent(6, location));
            }

            @Override
            public void updateStatus(String provider, int status, Bundle extras) {

            }

            @Override
            public void updateGpsStatus(GpsStatus gpsStatus) {

            }
        });
    }

    protected boolean canGetLocation() {
        // Treats the 0,0 pair as no fix: before any update both are 0 and this returns false;
        // latitude 31.2 with longitude 0 returns true.
        return mLongitude != 0 || mLatitude != 0;
    }

    protected double getLongitude() {
        return mLongitude;
    }

    protected double getLatitude() {
        return mLatitude;
    }

}

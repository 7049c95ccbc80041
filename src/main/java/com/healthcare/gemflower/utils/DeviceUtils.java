/*
 * Collects device identifiers and environment details for the app. getDeviceId mixes the package
 * name, ANDROID_ID, the build serial, a MAC and the telephony id into an MD5 hex string.
 * getDeviceInfo reports a MAC and a telephony-or-fallback id as JSON. Each reads its MAC through
 * its own helper chain, so the two can format the same address differently. Other static helpers
 * read the process name, version, channel meta-data, system properties and ROM markers, and two
 * static fields cache the process name and the MIUI result across calls.
 */
package com.healthcare.gemflower.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.healthcare.gemflower.application.PresentationApp;
import com.healthcare.gemflower.common.collection.Check;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceUtils {
    /**
     * Reads the app through PresentationApp.inst(), so that application object must already be set
     * up. Each source passes through getVal, so a missing one adds an empty string rather than the
     * text null.
     */
    public static String getDeviceId() {
        String appPackageName = PresentationApp.inst().getApp().getPackageName();
        String androidId = getVal(getAndroidId());
        String serial = getVal(Build.SERIAL);

        String mac = getVal(getMacAddress());
        String imei = getVal(getIMEI());

        // random stays null unless both mac and imei are blank. When it is null and the longer
        // branch runs, string concatenation adds the literal text null, which keeps that input the
        // same from call to call.
        String random = null;
        if (Check.isEmptyIncludeTrim(mac) && Check.isEmptyIncludeTrim(imei)) {
            // This UUID is created on each call and never stored, so when the second return
            // includes it, the id differs on every call.
            random = UUID.randomUUID().toString();
        }
        // androidId 与 serial 都有时只用二者，否则再加入 mac、imei 与随机串
        if (Check.isNotEmptyIncludeTrim(androidId) && Check.isNotEmptyIncludeTrim
                (serial)) {
            // Example: with ANDROID_ID and serial both present, MAC and IMEI have no effect on the
            // id, even if they change.
            return md5(appPackageName + androidId + serial);
        } else {
            return md5(appPackageName + androidId + serial + mac + imei + random);
        }
    }


    private static final String TAG = "DeviceUtils";
    /**
     * Set to true by isMiui once the MIUI class is found, and never reset.
     */
    private static boolean sIsMiui = false;
    /**
     * Filled by getCurrentProcessName and stays empty until a lookup succeeds.
     */
    private static String sCurProcessName;


    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {

        // A cached name is returned at once. An unmatched pid, or any exception while reading the
        // running processes, returns null without caching, so the next call searches again.
        if (!TextUtils.isEmpty(sCurProcessName)) {
            return sCurProcessName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    sCurProcessName = appProcess.processName;
                    return sCurProcessName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /** * 根据Context获取当前App的版本名称 */
    public static String getLocalVersionName(Context ctx) {
        // Starts empty so that a missing package yields an empty string; otherwise the
        // PackageInfo's versionName is returned as is.
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
            Log.d("TAG", "本软件的版本号：" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Builds JSON with "mac" and "device_id". device_id falls back from the telephony id to the
     * MAC, then to ANDROID_ID; a SecurityException from getDeviceId counts as no telephony id.
     * Any other exception returns null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // Checking READ_PHONE_STATE first skips the telephony call when the permission is not
            // granted.
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    Log.d(TAG, "failed to get device id " + e);
                }
            }

            String mac = getMac(context);

            // org.json's put removes the key when the value is null, so a null MAC or a null final
            // ANDROID_ID leaves that key out of the JSON.
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getMac(Context context) {
        if (context == null) {
            return "";
        }
        String mac = "";
        // Below Android M only WifiManager is tried and its result returned directly. From M on,
        // the NetworkInterface scan runs first and WifiManager is the fallback when the scan finds
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacByWifiManager(context);
            return mac;
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacByWifiManager(context);
            }
        }
        return mac;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token, so with no focused view
        // nothing happens.
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static String getChannelName() {
        String channel = "";
        try {
            PackageManager packageManager = PresentationApp.inst().getApp().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(PresentationApp.inst().getApp().getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;
            // Reads the CHANNEL_NAME entry from the application's manifest meta-data. Only
            // NameNotFoundException is caught, in which case the empty default is returned.
            channel = bundle.getString("CHANNEL_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return channel;
    }

    private static String getMacByJavaAPI() {
        String result = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface iF = interfaces.nextElement();

                if (!"wlan0".equals(iF.getName()) && !"eth0".equals(iF.getName())) {
                    continue;
                }

                // 只取第一个 wlan0/eth0 网卡的地址
                byte[] addr = iF.getHardwareAddress();
                if (addr != null && addr.length != 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte prints as two upper-case hex digits plus a colon, and
                        // Formatter treats a negative byte as unsigned. The trailing colon is then
                        // removed and the text lower-cased, so bytes 0x1A and -1 give 1a:ff.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    result = buf.toString().toLowerCase(Locale.getDefault());
                }
                // The break runs even when that interface has no address, so result stays null and
                // later interfaces are not tried.
                break;
            }
        } catch (Throwable ex) {
        }
        // Any Throwable during the scan is swallowed and null is returned, because result is
        // assigned only after the whole address is built.
        return result;
    }

    private static String getMacByWifiManager(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Without ACCESS_WIFI_STATE, or on any Throwable, the result is an empty string.
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                WifiInfo info = wifi.getConnectionInfo();
                // The placeholder that hides the real address counts as no address.
                String mac = info.getMacAddress();
                return "02:00:00:00:00:00".equals(mac) ? "" : mac;
            } else {
                return "";
            }
        } catch (Throwable e) {
        }
        return "";
    }

    private static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context == null) {
            return false;
        }
        // From M on, Context.checkSelfPermission is called through reflection and its int result
        // is compared with PERMISSION_GRANTED. Any reflection failure counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int permissionCheck = (int) method.invoke(context, permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                } else {
                    result = true;
                }
            } catch (Throwable e) {
                result = false;
            }
        } else {
            // Before M, PackageManager.checkPermission reports whether the package holds the
            // permission.
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Turns null into an empty string so getDeviceId can concatenate its parts without inserting
     * the text null.
     */
    private static String getVal(Object object) {
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    private static String getIMEI() {
        String imei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) PresentationApp.inst().getApp().getSystemService(Context.TELEPHONY_SERVICE);
            // No permission check is made here. A SecurityException or any other failure is logged
            // and gives null.
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            Log.d(TAG, "failed to get imei " + e);
            imei = null;
        }
        return imei;
    }

    private static String getAndroidId() {
        return Settings.Secure.getString(PresentationApp.inst().getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getMacAddress() {
        // Tries WifiManager first, which yields an address only below M, then NetworkInterface.
        // This chain differs from getMac in its order, in checking eth1 instead of eth0, and in
        // keeping upper-case hex, so the two can return different strings for one address.
        String macAddr = getMacAddressWithWifiManager();
        if (Check.isEmptyIncludeTrim(macAddr)) {
            macAddr = getMacAddressWithNetworkInterface();
        }
        return macAddr;
    }

    private static String getMacAddressWithWifiManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From M on this returns null at once, leaving the lookup to the NetworkInterface path
            // in getMacAddress.
            return null;
        }
        String macAddr;
        try {
            Context context = PresentationApp.inst().getApp().getApplicationContext();
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            macAddr = wifiInfo.getMacAddress();
            if ("02:00:00:00:00:00".equals(macAddr)) {
                // return null, if mac address is "02:00:00:00:00:00"
                return null;
            }
        } catch (Exception e) {
            Log.d(TAG, "failed to get wifi mac address" + e);
            macAddr = null;
        }
        return macAddr;
    }

    private static String getMacAddressWithNetworkInterface() {
        try {
            List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());
            String iface = "wlan0";
            String mac = getHardwareAddress(nifs, iface);
            // A null or blank wlan0 address falls back to eth1. A SocketException while listing
            // interfaces gives null.
            if (Check.isEmptyIncludeTrim(mac)) {
                iface = "eth1";
                mac = getHardwareAddress(nifs, iface);
            }
            return mac;
        } catch (SocketException ex) {
            return null;
        }
    }

    private static String getHardwareAddress(List<NetworkInterface> nifs, String interfaceName) {
        try {
            if (nifs != null) {
                for (NetworkInterface nif : nifs) {
                    String name = nif.getName();
                    // Names match case-insensitively. An interface with a null hardware address is
                    // skipped and the search goes on, while an empty byte array returns an empty
                    // string.
                    if (!Check.isEmptyIncludeTrim(name) && name.equalsIgnoreCase(interfaceName)) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes != null) {
                            StringBuilder res = new StringBuilder();
                            for (byte b : macBytes) {
                                // Bytes are written as upper-case, colon-separated hex, for
                                // example 1A:FF, with no lower-casing.
                                res.append(String.format("%02X:", b));
                            }

                            if (res.length() > 0) {
                                res.deleteCharAt(res.length() - 1);
                            }

                            return res.toString();
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        // No match, or any exception during the search, gives null.
        return null;
    }

    private static String md5(String data) {
        byte[] bytes = null;
        try {
            // UTF-8 is a charset every Java platform must support, so the exception branch is not
            // expected to run.
            bytes = data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh,UTF-8 should be supported?", e);
        }

        return computeMD5(bytes);
    }

    private static String computeMD5(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes, 0, bytes.length);
            byte[] digest = md.digest();
            StringBuffer md5Str = new StringBuffer();
            int digital;
            for (int i = 0; i < digest.length; i++) {
                digital = digest[i];

                // Java bytes are signed, so a negative value gets 256 added: -1 becomes 255 and
                // prints as ff. Values under 16 get a leading zero so that each byte is exactly
                // two digits, for example 10 prints as 0a, and the whole string is 32 lower-case
                // hex characters.
                if (digital < 0) {
                    digital += 256;
                }
                if (digital < 16) {
                    md5Str.append("0");
                }
                md5Str.append(Integer.toHexString(digital));
            }
            return md5Str.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getSystemProperty(Context context, String key) {
        // A null or blank key returns an empty string without starting a process.
        if (key == null || key.trim().equals("")) {
            return "";
        }
        String line;
        // 直接调用 getprop，不经过 shell，避免 key 被当作命令解析
        ArrayList<String> records = getOsInfoByCommand(context, new String[]{"/system/bin/getprop", key});
        // Returns the first line collected. Standard output is read before standard error, so an
        // error line comes first only when there was no output line, and an empty list yields
        // fail.
        if (records != null && records.size() > 0) {
            line = records.get(0);
        } else {
            line = "fail";
        }
        return line;
    }

    private static ArrayList<String> getOsInfoByCommand(Context context, String[] command) {
        ArrayList<String> records = new ArrayList<>();

        BufferedReader reader = null;
        BufferedReader errorReader = null;
        try {
            // Runs the command array directly and reads all of standard output, then all of
            // standard error, into one list. It returns whatever was gathered before any
            // Throwable, which may be nothing. The process is not waited on, and both readers are
            // closed in finally.
            Process process = Runtime.getRuntime().exec(command);
            // 获取标准输出流
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                records.add(line);
            }
            // 获取错误输出流
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = errorReader.readLine()) != null) {
                records.add(line);
            }
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (errorReader != null) {
                try {
                    errorReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }

    /**
     * 是否MIUI系统
     */
    public static boolean isMiui() {

        try {
            // Class.forName throws when the class is absent rather than returning null, so
            // reaching the assignment means the MIUI class exists.
            if (Class.forName("miui.os.Build") != null) {
                sIsMiui = true;
            }
        } catch (Exception e) {
            //ignore exception
        }
        return sIsMiui;
    }

    /**
     * 是否华为手机
     */
    public static boolean isHuaweiRom() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            // The match is case-sensitive, so only a manufacturer string containing upper-case
            // HUAWEI counts.
            if (manufacturer.contains("HUAWEI")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前应用的VersionName ,Android OS Version,厂商及设备信息
     */
    public static String getPhoneInfo(Context context) {
        String result = "";
        try {
            /*应用版本*/
            PackageInfo pInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 1);
            // Builds four newline-terminated lines: app version, Android release, manufacturer and
            // CPU ABI. Any exception, such as the package lookup failing, returns an empty string
            // rather than a partial result.
            result += "App_Version: " + " " + pInfo.versionName + "\n";
            /*Android版本*/
            result += "Android OS Version: " + " " + Build.VERSION.RELEASE + "\n";
            /*手机厂商*/
            result += "Vendow: " + " " + Build.MANUFACTURER + "\n";
            /*手机设备*/
            result += "CPU : " + " " + Build.CPU_ABI + ";" + "\n";
        } catch (Exception e) {
            return "";
        }
        return result;
    }
}

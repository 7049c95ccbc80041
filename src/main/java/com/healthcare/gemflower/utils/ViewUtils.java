/*
 * Display figures are read from the application's resources instead of a given context, so they
 * can be used anywhere once the app object exists. The margin and keyboard helpers act on the view
 * they are given.
 */
package com.healthcare.gemflower.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.healthcare.gemflower.application.PresentationApp;

/**
 * Screen sizes, dp conversion, margins and the soft keyboard.
 */
public class ViewUtils {

    /**
     * Read anew on each call, so the values follow configuration changes such as rotation.
     */
    private static DisplayMetrics metrics() {
        return PresentationApp.inst().getApp().getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        return metrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return metrics().heightPixels;
    }

    /**
     * Same source as getDeviceWidth, so the two width methods return identical values, as do the
     * two height methods.
     */
    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 6 dp at density 2.75 is 16.5, which Math.round turns into 17.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics().density);
    }

    /**
     * Applies only to views whose layout params carry margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            // The new margins take effect only at the next layout pass, which requestLayout
            // schedules.
            view.requestLayout();
        }
    }

    /**
     * Shows the soft keyboard for the view, or hides it from the view's window.
     */
    public static void toggleInput(View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}

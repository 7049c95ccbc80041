/*
 * Starts the app from its launcher intent, which must resolve to SplashActivity, and waits for the
 * AdviceDialog that follows a delay, checking along the way that the advert request was made. The
 * dialog's listener is wrapped by reflection so each choice is recorded before the splash's own
 * listener handles it. Agreeing finishes the splash and opens GuideActivity. Declining dismisses
 * the dialog and finishes the splash without starting anything.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.models.response.BaseResponse;
import com.healthcare.gemflower.models.store.ApiStore;
import com.healthcare.gemflower.ui.GuideActivity;
import com.healthcare.gemflower.ui.SplashActivity;
import com.healthcare.gemflower.view.dialog.AdviceDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** The first launch asks for the advert, then the privacy dialog leads to the guide or out. */
public class SplashFirstLaunchTest extends AppTestSupport {
    private SplashActivity splash;
    /** What the privacy dialog told the splash. */
    private final List<Boolean> choices = new ArrayList<>();

    /** Starts the launcher activity and waits for the privacy dialog after the delay. */
    private Dialog adviceDialog() {
        List<LoadingData> adverts = new ArrayList<>();
        // Subscribed before launch so the advert loading state posted during startup is caught;
        // only the first one's response code is checked.
        Disposable sub = app.getStore(ApiStore.class).observeSplashAdvertLoading().subscribe(adverts::add);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        splash = launch(SplashActivity.class, intent);
        // Nothing shows right at launch; the dialog appears only after the delay.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AdviceDialog, 5000));
        sub.dispose();
        assertEquals("9999", ((BaseResponse<?>) adverts.get(0).ext).mcode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The splash's own listener, saved so the wrapper below can forward each choice to it.
        AdviceDialog.OnItemClickListener splashListener = ReflectionHelpers.getField(dialog, "listener");
        ReflectionHelpers.setField(dialog, "listener", (AdviceDialog.OnItemClickListener) agreed -> {
            choices.add(agreed);
            splashListener.clickListener(agreed);
        });
        // Back is pressed, and the dialog must still be showing afterward.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void agreeOpensTheGuide() throws Exception {
        adviceDialog().findViewById(R.id.agree_btn).performClick();
        idle(100);
        // Exactly one choice, true, reached the splash.
        assertEquals(Arrays.asList(true), choices);
        assertTrue(splash.isFinishing());
        assertTrue(launchStarted() instanceof GuideActivity);
    }

    @Test
    public void declineFinishesTheTask() {
        Dialog dialog = adviceDialog();
        dialog.findViewById(R.id.cancle_tv).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(false), choices);
        assertTrue(splash.isFinishing());
        // Declining starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

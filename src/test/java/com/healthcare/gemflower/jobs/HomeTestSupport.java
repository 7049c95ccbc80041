package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.AppTestSupport;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.ui.MainActivity;
import com.healthcare.gemflower.ui.WebActivity;
import com.healthcare.gemflower.ui.tab.HomeFragment;

import org.robolectric.shadows.ShadowDialog;

/** Opens the home tab the way a later launch does: MainActivity, guide already started. */
abstract class HomeTestSupport extends AppTestSupport {

    protected MainActivity main;

    protected HomeFragment openHome() {
        C.preference().putGuideStart(true);
        main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        return find(main, HomeFragment.class, null);
    }

    /** The shown fragment of that type (with that "id" argument, unless null) in the host. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T find(Object host, Class<T> cls, String id) {
        Fragment[] hit = new Fragment[1];
        waitUntil(() -> {
            for (Fragment f : (host instanceof FragmentActivity
                    ? ((FragmentActivity) host).getSupportFragmentManager()
                    : ((Fragment) host).getChildFragmentManager()).getFragments()) {
                if (cls.isInstance(f) && f.getView() != null
                        && (id == null || id.equals(f.getArguments().getString("id")))) {
                    hit[0] = f;
                }
            }
            return hit[0] != null;
        }, 10000);
        assertNotNull(cls.getSimpleName() + " " + id, hit[0]);
        return (T) hit[0];
    }

    protected void tap(View view) {
        view.performClick();
        idle(100);
    }

    /** Row pos of the list once the list has laid it out. */
    protected View row(RecyclerView list, int pos) {
        assertTrue("row " + pos, waitUntil(() -> list.findViewHolderForAdapterPosition(pos) != null, 10000));
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The dialog of that type that shows now. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T shown(Class<T> cls) {
        Dialog[] hit = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (cls.isInstance(d) && d.isShowing()) {
                    hit[0] = d;
                }
            }
            return hit[0] != null;
        }, 10000);
        assertNotNull(cls.getSimpleName(), hit[0]);
        return (T) hit[0];
    }

    /** The page that the app asked to open last: WebActivity with its params. */
    protected XWebParams startedWeb() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return (XWebParams) intent.getSerializableExtra("web_params");
    }
}

package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/** Opens the home tab the way a later launch does: MainActivity, guide already started. */
abstract class HomeTestSupport extends AppTestSupport {

    protected MainActivity main;

    /** Gets the body the app sent and the stand-in's reply; gives the reply the app is to read. */
    protected interface ReplyEdit {
        String edit(String sent, String reply) throws IOException;
    }

    /** From now on the app's calls to that path read the edited reply; an IOException fails the call. */
    protected void editReplies(String path, ReplyEdit edit) {
        OkHttpClient client = C.api().getDefaultHttpClient();
        ReflectionHelpers.setField(C.api(), "httpClient", client.newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            if (!chain.request().url().encodedPath().endsWith(path)) {
                return response;
            }
            Buffer sent = new Buffer();
            chain.request().body().writeTo(sent);
            MediaType type = response.body().contentType();
            String reply = edit.edit(sent.readUtf8(), response.body().string());
            return response.newBuilder().body(ResponseBody.create(type, reply)).build();
        }).build());
    }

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

    /** The tab views of the SlidingTabLayout with that id in the page. */
    protected static ViewGroup tabStrip(View page, int id) {
        return (ViewGroup) ((ViewGroup) page.findViewById(id)).getChildAt(0);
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

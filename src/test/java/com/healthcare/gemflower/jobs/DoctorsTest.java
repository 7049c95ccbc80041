/*
 * Opens the home tab and waits until the department tabs arrive. It then checks each department's
 * doctor list through the DoctorFragment looked up by department id. The rows are read through
 * their text and badge views, and two taps check which web page each opens. The lists are read
 * from the same fragment view after later tab switches.
 */
package com.healthcare.gemflower.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.ui.DoctorFragment;
import com.healthcare.gemflower.ui.tab.HomeFragment;

import org.junit.Test;

/** A tab per department, each listing its doctors; an empty one shows the empty view. */
public class DoctorsTest extends HomeTestSupport {

    /**
     * Reads the shown text of a row's TextView by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the View visibility constant, so assertions compare against VISIBLE and GONE.
     */
    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void departmentTabsListTheirDoctors() {
        HomeFragment home = openHome();
        ViewGroup tabs = tabStrip(home.getView(), R.id.tabLayout);
        // The tab strip fills only when the department reply arrives, hence the wait before
        // reading the three tab titles.
        assertTrue("tabs", waitUntil(() -> tabs.getChildCount() == 3, 10000));
        assertEquals("内科", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("儿科", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("皮肤科", ((TextView) tabs.getChildAt(2)).getText().toString());

        RecyclerView internal = find(home, DoctorFragment.class, "101").getView().findViewById(R.id.recycler_view);
        View first = row(internal, 0);
        // The first department's list has five doctors.
        assertEquals(5, internal.getAdapter().getItemCount());
        assertEquals("王建国", text(first, R.id.tv_name));
        assertEquals("主任医师", text(first, R.id.tv_position));
        assertEquals("内科 市第一人民医院", text(first, R.id.tv_dep_Hospital));
        assertEquals("高血压", text(first, R.id.tv_label1));
        assertEquals("冠心病", text(first, R.id.tv_label2));
        // The first doctor carries the badge and the third does not, so the badge follows each
        // row's data rather than staying set from a reused view.
        assertEquals(View.VISIBLE, shown(first, R.id.iv_doctor_badge));
        View third = row(internal, 2);
        assertEquals("张伟", text(third, R.id.tv_name));
        assertEquals(View.GONE, shown(third, R.id.iv_doctor_badge));

        // After clicking the second tab, its page ("102") is looked up and read straight away.
        tabs.getChildAt(1).performClick();
        RecyclerView children = find(home, DoctorFragment.class, "102").getView().findViewById(R.id.recycler_view);
        assertEquals("周敏", text(row(children, 0), R.id.tv_name));
        assertEquals(3, children.getAdapter().getItemCount());

        tabs.getChildAt(2).performClick();
        View skin = find(home, DoctorFragment.class, "103").getView();
        // The third department has no doctors. Its page shows emptyLoadingView once loaded, so the
        // test waits for that.
        assertTrue("empty view", waitUntil(() -> shown(skin, R.id.emptyLoadingView) == View.VISIBLE, 10000));

        // The first list's rows stay tappable after the other tabs were opened. A row tap opens
        // doctor 1002's detail page, and the free clinic button opens the page for 1001.
        tap(row(internal, 1));
        assertEquals("http://test.api-host.example/wx2018/wx2019/Default.aspx#/page_home/Medicine/DoctorDetail/1002",
                startedWeb().url);
        tap(first.findViewById(R.id.tv_free_clinic));
        assertEquals("http://test.api-host.example/wx2018/wx2019/Default.aspx#/page_home/Medicine/FreeClinic/1001",
                startedWeb().url);
    }
}

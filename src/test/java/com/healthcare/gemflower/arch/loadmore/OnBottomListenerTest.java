/*
 * Drives OnBottomListener on a plain RecyclerView with 100-pixel rows in a 1080×1000 box. The
 * adapter's row count is raised step by step and the list is scrolled past its end. A counter
 * records how often the next-page callback runs. Each step's expected count follows from how far
 * the list can scroll at that size.
 */
package com.healthcare.gemflower.arch.loadmore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.healthcare.gemflower.AppTestSupport;

import org.junit.Test;

/**
 * The rule the topic pages' paging rests on: one next-page call for each new bottom of a list that
 * scrolls itself, none for a list holding only its footer, none while disabled.
 */
public class OnBottomListenerTest extends AppTestSupport {

    /**
     * An array, so the anonymous adapter's getItemCount reads whatever count show last set.
     */
    private final int[] rows = {1};
    private RecyclerView list;

    /**
     * Measuring and laying out by hand creates and places the rows without a window. Each call
     * also moves the list's bottom to the new row count.
     */
    private void show(int count) {
        rows[0] = count;
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
    }

    @Test
    public void callsOncePerNewBottomWhileEnabled() {
        list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(1080, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows[0];
            }
        });
        int[] calls = {0};
        // The callback only increments calls[0], so the count of next-page requests can be
        // asserted after each step.
        OnBottomListener listener = new OnBottomListener(list, () -> calls[0]++);
        list.addOnScrollListener(listener);

        // One 100-pixel row in a 1000-pixel list cannot scroll, so no bottom is ever reached.
        show(1);
        assertEquals("footer only", 0, calls[0]);
        // 21 rows are 2100 pixels, so 5000 clamps at an offset of 1100. Going up 300 and back
        // lands on that same bottom, which must not count again.
        show(21);
        list.scrollBy(0, 5000);
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        assertEquals("same bottom", 1, calls[0]);
        // 31 rows move the bottom to an offset of 2100. Reaching it is a new bottom and gives the
        // second call.
        show(31);
        list.scrollBy(0, 5000);
        assertEquals("new bottom", 2, calls[0]);
        // While disabled, even the new bottom of 41 rows (offset 3100) adds no call.
        listener.setEnable(false);
        show(41);
        list.scrollBy(0, 5000);
        assertEquals("disabled", 2, calls[0]);
    }
}

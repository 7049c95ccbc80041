/*
 * Pins down the page flags of LoadingData's factories and how getByAction turns a failed Action
 * into error data. The expected values come from successData and emptyOrNoMoreData with page
 * numbers 1, 2 and 3.
 */
package com.healthcare.gemflower.arch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.healthcare.gemflower.arch.Action;

import org.junit.Test;

import java.io.IOException;

/** The load-more footer reads these flags to decide whether more pages may be asked for. */
public class LoadingDataTest {

    @Test
    public void pageFlagsTellFirstPageOnlyPageAndNoMore() {
        // Only page 1 counts as the first page. A later successful page does not end paging.
        assertTrue(LoadingData.successData(1).isFirstPage());
        assertFalse(LoadingData.successData(2).isFirstPage());
        assertFalse(LoadingData.successData(2).isNoMore());
        // An empty reply on page 1 means the list has a single page, not that more pages ran out.
        // On page 3 it is the reverse. XLoadMoreVH shows its end text for either flag.
        assertTrue(LoadingData.emptyOrNoMoreData(1).isOnlyOnePage());
        assertFalse(LoadingData.emptyOrNoMoreData(1).isNoMore());
        assertTrue(LoadingData.emptyOrNoMoreData(3).isNoMore());
        assertFalse(LoadingData.emptyOrNoMoreData(3).isOnlyOnePage());
    }

    @Test
    public void failedActionGivesErrorDataWithItsRequest() {
        IOException error = new IOException("offline");
        // The error object and the request id travel on the Action under KEY_ERROR and
        // "request_id". assertSame checks that the very same exception instance comes out.
        LoadingData data = LoadingData.getByAction(
                new Action(65544, Action.STATE_ERROR).put(Action.KEY_ERROR, error).put("request_id", "201"));
        assertTrue(data.isError());
        assertSame(error, data.error);
        assertEquals("201", data.requestId);
        // Error data sets none of the page flags, so only isError decides the footer.
        assertFalse(data.isFirstPage() || data.isNoMore() || data.isOnlyOnePage());
    }
}

package com.healthcare.gemflower.arch.data;

import com.healthcare.gemflower.arch.Action;

/**
 * The loading state of one page of a request, as the stores publish it to the screens.
 */
public class LoadingData {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY_OR_NO_MORE = 3;

    public int state;
    public int page;
    public Object ext;
    public String requestId;
    public Throwable error;

    public LoadingData(int state, int page) {
        this.state = state;
        this.page = page;
    }

    public static LoadingData successData(int page) {
        return new LoadingData(STATE_SUCCESS, page);
    }

    public static LoadingData emptyOrNoMoreData(int page) {
        return new LoadingData(STATE_EMPTY_OR_NO_MORE, page);
    }

    /**
     * A failed action gives error data carrying the action's KEY_ERROR and its "request_id".
     */
    public static LoadingData getByAction(Action action) {
        LoadingData data = new LoadingData(action.state == Action.STATE_SUCCESS ? STATE_SUCCESS : STATE_ERROR, 0);
        data.error = (Throwable) action.get(Action.KEY_ERROR);
        data.requestId = (String) action.get("request_id");
        return data;
    }

    /**
     * Nothing more after a later page.
     */
    public boolean isNoMore() {
        return state == STATE_EMPTY_OR_NO_MORE && page > 1;
    }

    /**
     * Nothing more already on the first page.
     */
    public boolean isOnlyOnePage() {
        return state == STATE_EMPTY_OR_NO_MORE && page <= 1;
    }

    public boolean isFirstPage() {
        return state == STATE_SUCCESS && page == 1;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }
}

/*
 * One page of topic content: an observable item list, a server total and a more-pages flag.
 */
package com.healthcare.gemflower.models.response;

import com.healthcare.gemflower.arch.data.ObservableArrayList;

public class XSpecialTopicPageBase {
    public ObservableArrayList<XSpecialTopicPageData> list;
    public int total;
    public boolean next;
}

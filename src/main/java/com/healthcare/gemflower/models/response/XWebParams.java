/*
 * Serializable description of a web page to open: URL, parameter string and title, with
 * isShowTitle false unless changed.
 */
package com.healthcare.gemflower.models.response;

import java.io.Serializable;

public class XWebParams implements Serializable {
    public String url;
    public String params;
    public String title;
    public Boolean isShowTitle = false;

    public XWebParams(String title, String url, String params) {
        this.title = title;
        this.url = url;
        this.params = params;
    }

    public XWebParams() {
    }
}

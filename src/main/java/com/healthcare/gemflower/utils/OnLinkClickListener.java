package com.healthcare.gemflower.utils;

/**
 * Told the href of a link tapped in a text set by SpanUtils.setTextViewHTML.
 */
public interface OnLinkClickListener {
    void onLinkClick(String url);
}

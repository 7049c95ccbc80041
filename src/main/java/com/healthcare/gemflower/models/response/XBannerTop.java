/*
 * Plain holder for one top banner image: source, link and title; XHomePageInfo lists these.
 */
package com.healthcare.gemflower.models.response;

public class XBannerTop {
    public String imgsrc;
    public String imglink;
    public String imgtitle;
}

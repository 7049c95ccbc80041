/*
 * Plain holder for one centre banner image: source, link and title; XHomePageInfo lists these.
 */
package com.healthcare.gemflower.models.response;

public class XBannerCenter {
    public String imgsrc;
    public String imglink;
    public String imgtitle;
}

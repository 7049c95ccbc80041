/*
 * Holder for a splash advert, with an image URL and a link.
 */
package com.healthcare.gemflower.models.response;

public class XSplashAd {
    public String splashAdImgUrl;
    public String splashAdLink;
}

/*
 * Plain holder for a splash advert, with an image URL and a link.
 */
package com.healthcare.gemflower.models.response;

public class XAdvertSplash {
    public String adImgUrl;
    public String adImgLink;
}

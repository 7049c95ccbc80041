/*
 * Plain holder for one advert image: its source, its link target and its title.
 */
package com.healthcare.gemflower.models.response;

public class XAdvert {
    public String imgsrc;
    public String imglink;
    public String imgtitle;
}

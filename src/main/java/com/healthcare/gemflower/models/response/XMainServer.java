/*
 * Main button entry holding an image, a link and a title, plus an enabled flag and notice text.
 */
package com.healthcare.gemflower.models.response;

public class XMainServer {
    public String imgsrc;
    public String imglink;
    public String imgtitle;
    public boolean enable;
    public String notice;
}

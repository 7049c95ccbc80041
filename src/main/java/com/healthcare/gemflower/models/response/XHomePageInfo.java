/*
 * Home page content bundle: top banners, main service buttons, adverts, centre banners and a
 * splash advert, held in private fields behind plain getters and setters. HomeStore emits the
 * payload of a successful home-page response as one of these on its home page subject. Nothing
 * sets a default, so any list left unset reads back as null, and the setters store the given
 * reference without copying.
 */
package com.healthcare.gemflower.models.response;

import java.util.List;

public class XHomePageInfo {
    private List<XBannerTop> banner;

    private List<XMainServer> mainbtn;

    private List<XAdvert> adlist;

    private List<XBannerCenter> centre_banner;

    private XSplashAd splashAd;

    public List<XBannerTop> getBanner() {
        return banner;
    }

    public void setBanner(List<XBannerTop> banner) {
        this.banner = banner;
    }

    public List<XMainServer> getMainbtn() {
        return mainbtn;
    }

    public void setMainbtn(List<XMainServer> mainbtn) {
        this.mainbtn = mainbtn;
    }

    public List<XAdvert> getAdlist() {
        return adlist;
    }

    public void setAdlist(List<XAdvert> adlist) {
        this.adlist = adlist;
    }

    public List<XBannerCenter> getCentre_banner() {
        return centre_banner;
    }

    public void setCentre_banner(List<XBannerCenter> centre_banner) {
        this.centre_banner = centre_banner;
    }

    public XSplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(XSplashAd splashAd) {
        this.splashAd = splashAd;
    }
}

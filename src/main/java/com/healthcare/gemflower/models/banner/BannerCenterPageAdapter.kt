/*
 * Supplies the pages of a looping banner pager, each a rounded Fresco image view slightly narrower
 * than the screen. Tapping a page records a tracking event and opens the banner's link in a web
 * screen. inflateView builds an empty, styled image view, and bindView casts it back, loads the
 * image for the list position and installs the click handler. Both steps read the public banners
 * field, so replacing that list changes what later binds and clicks show.
 */
package com.healthcare.gemflower.models.banner

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.healthcare.gemflower.R
import com.healthcare.gemflower.models.response.XBannerCenter
import com.healthcare.gemflower.models.response.XWebParams
import com.healthcare.gemflower.ui.WebActivity
import com.healthcare.gemflower.utils.FrescoLoader
import com.healthcare.gemflower.utils.TrackEvent
import com.healthcare.gemflower.utils.ViewUtils

class BannerCenterPageAdapter(context: Context, banners: List<XBannerCenter>, isInfinite: Boolean) : LoopingPagerAdapter<XBannerCenter>(context, banners, isInfinite) {

    /**
     * Read both at bind time and again inside the click handler, so the list must still cover a
     * page's position when that page is tapped.
     */
    var banners:List<XBannerCenter> = banners

    override fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View? {
        val imageView:SimpleDraweeView = SimpleDraweeView(context)
        val width = ViewUtils.getScreenWidth()
        val marginHorizontal = ViewUtils.dp2px(12f)
        // Width is the screen width minus 12dp, so if dp2px(12f) returns 36, a 1080px screen gives
        // a 1044px page. Height fills the pager.
        imageView.layoutParams = ViewGroup.LayoutParams(width-marginHorizontal, ViewGroup.LayoutParams.MATCH_PARENT)
        val roundingParams:RoundingParams = RoundingParams.fromCornersRadius(ViewUtils.dp2px(4f).toFloat())


        val builder:GenericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder(context?.resources)
        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio. The
        // placeholder shows while loading and the failure image shows if the load fails.
        val hierarchy:GenericDraweeHierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            .setPlaceholderImage(R.drawable.image_placeholder_loading)
            .setFailureImage(R.drawable.image_placeholder_fail)
            .build()
        hierarchy.roundingParams = roundingParams
        imageView.hierarchy = hierarchy
        return imageView
    }

    override fun bindView(convertView: View?, listPosition: Int, viewType: Int) {
        // The cast expects the SimpleDraweeView created by inflateView; a null or any other view
        // throws here.
        FrescoLoader.newLoader().setTarget((convertView as SimpleDraweeView)).setUrl(banners.get(listPosition).imgsrc).load()
        convertView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val banner = banners.get(listPosition)
                // The position is reported one-based, so the first banner is sent as 1.
                TrackEvent.centerBanner(listPosition+1,banner.imglink)

                Log.i("banner url=",banner.imglink)
                // The banner title and link become the web screen's title and URL, and the third
                // argument is left empty.
                val xWebParams =  XWebParams(banner.imgtitle,banner.imglink,"")
                WebActivity.go(convertView.context, xWebParams)
            }

        })
    }
}

/*
 * Builds full-width Fresco image pages for a looping top-banner pager. Tapping a page records a
 * top-banner tracking event and opens the banner's link in a web screen. inflateView creates an
 * unpopulated image view, and bindView casts it back, loads the image URL for the list position
 * and attaches the click handler. The bannerTops field holds the list that both steps read.
 */
package com.healthcare.gemflower.models.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.healthcare.gemflower.R
import com.healthcare.gemflower.models.response.XBannerTop
import com.healthcare.gemflower.models.response.XWebParams
import com.healthcare.gemflower.ui.WebActivity
import com.healthcare.gemflower.utils.FrescoLoader
import com.healthcare.gemflower.utils.TrackEvent
import com.healthcare.gemflower.utils.ViewUtils

class BannerTopPageAdapter(context: Context, bannerTops: List<XBannerTop>, isInfinite: Boolean) : LoopingPagerAdapter<XBannerTop>(context, bannerTops, isInfinite) {


    /**
     * The click handler indexes this list again when a page is tapped, so the position must still
     * be valid at click time, not just at bind time.
     */
    var bannerTops:List<XBannerTop> = bannerTops

    override fun inflateView(viewType: Int, container: ViewGroup?, listPosition: Int): View? {
        val imageView:SimpleDraweeView = SimpleDraweeView(context)
        val width = ViewUtils.getScreenWidth()
        imageView.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        // Default rounding params leave the corners square, unlike the rounded center banners.
        val roundingParams:RoundingParams = RoundingParams()
        val builder:GenericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder(context?.resources)
        val hierarchy:GenericDraweeHierarchy = builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
            .setPlaceholderImage(R.drawable.icons_loading)
            .setFailureImage(R.drawable.img_loading_failed)
            .build()
        hierarchy.roundingParams = roundingParams
        imageView.hierarchy = hierarchy
        return imageView
    }

    override fun bindView(convertView: View?, listPosition: Int, viewType: Int) {
        // Expects convertView to be the SimpleDraweeView returned by inflateView; any other view
        // fails the cast.
        FrescoLoader.newLoader().setTarget((convertView as SimpleDraweeView)).setUrl(bannerTops.get(listPosition).imgsrc).load()
        convertView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val top = bannerTops.get(listPosition)
                // The tracking position is one-based, so the first page is reported as 1.
                TrackEvent.topBanner(listPosition+1,top.imglink)
                val title = top.imgtitle
                val url = top.imglink
                val xWebParams =  XWebParams(title,url,"")
                WebActivity.go(convertView.context, xWebParams)
            }

        })
    }
}

/*
 * Connects a RecyclerView's bottom-of-list detection to a load-more footer. The constructor
 * attaches an OnBottomListener built from the given callback. It also subscribes to the loading
 * stream, disposed along with the lifecycle owner, to turn the listener off when there is no more
 * data or only one page, and back on when a first page arrives. onCreateVH builds the footer
 * holder and tints its spinner and state text.
 */
package com.healthcare.gemflower.view.xrecycler

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.healthcare.gemflower.R
import com.healthcare.gemflower.arch.data.LoadingData
import com.healthcare.gemflower.arch.loadmore.LoadMoreDelegate
import com.healthcare.gemflower.arch.loadmore.LoadMoreVH
import com.healthcare.gemflower.arch.loadmore.OnBottomCallback
import com.healthcare.gemflower.arch.loadmore.OnBottomListener
import com.healthcare.gemflower.utils.RXUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer

open class XLoadMoreDelegate:LoadMoreDelegate{
    private val onBottomListener:OnBottomListener
    private var fragment:Fragment
    /**
     * Tint for the footer's spinner and text. It stays black unless setColor is called.
     */
    private var mainColor:Int = Color.BLACK

     constructor(fragment: Fragment, recyclerView: RecyclerView
                , callback: OnBottomCallback
                , loadingData:Observable<LoadingData>?, lifecycleOwner: LifecycleOwner) : super(loadingData){

        this.fragment = fragment
        onBottomListener = OnBottomListener(recyclerView, callback)
        recyclerView.addOnScrollListener(onBottomListener)
        // A null loadingData skips this subscription, so the listener is then toggled only through
        // setEnable.
        loadingData?.`as`(RXUtils.autoDispose(lifecycleOwner))?.subscribe(object:Consumer<LoadingData>{
            override fun accept(data: LoadingData) {
                // The no-more and single-page checks come first, so a state that is both a first
                // page and no-more leaves the listener disabled.
                if (data.isNoMore || data.isOnlyOnePage) {
                    onBottomListener.setEnable(false)
                } else if (data.isFirstPage) {
                    onBottomListener.setEnable(true)
                }
            }

        })
    }


    public override fun onCreateVH(parent: ViewGroup, layoutRes: Int): LoadMoreVH? {
        val vh = XLoadMoreVH(fragment, parent, layoutRes, loadingData)
        // The tint is applied only when a holder is created, so setColor must be called before
        // then; later calls don't recolor existing holders.
        vh.progressImage.indeterminateDrawable.setColorFilter(mainColor, PorterDuff.Mode.MULTIPLY)
        vh.stateText.setTextColor(mainColor)
        return vh
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_load_more
    }
    /**
     * Lets callers toggle bottom detection directly, though the next state from the loading stream
     * can override it.
     */
    public fun setEnable(enable:Boolean){
        onBottomListener.setEnable(enable)
    }

    public fun setColor(color:Int){
        mainColor = color
    }

}

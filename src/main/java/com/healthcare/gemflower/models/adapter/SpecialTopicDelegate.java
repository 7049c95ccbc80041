/*
 * List delegate that renders special-topic rows from an ObservableList into item_tv_special_topic.
 * Each bind sizes the cover from the device width, fills the title, name and subcategory, and
 * loads the cover through FrescoLoader. It also hides the divider on the last row, as set by the
 * public total field. The caller must set total to the item count, because while it stays 0 no
 * divider is ever hidden.
 */
package com.healthcare.gemflower.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.healthcare.gemflower.R;
import com.healthcare.gemflower.arch.adapter.ListDelegate;
import com.healthcare.gemflower.arch.adapter.UnbindableVH;
import com.healthcare.gemflower.arch.data.ObservableList;
import com.healthcare.gemflower.models.response.XSpecialTopicPageData;
import com.healthcare.gemflower.utils.FrescoLoader;
import com.healthcare.gemflower.utils.ViewUtils;

public class SpecialTopicDelegate extends ListDelegate<XSpecialTopicPageData> {
    public int total = 0;
    Context context = null;
    ObservableList<XSpecialTopicPageData> mDataList = null;
    OnClickListener onClickListener;

    public SpecialTopicDelegate(Context context, ObservableList<XSpecialTopicPageData> dataList) {
        super(dataList);
        this.context = context;
        mDataList = dataList;
    }

    @Override
    public UnbindableVH<XSpecialTopicPageData> onCreateVH(ViewGroup parent, int viewType) {
        return new ItemVH(parent, viewType);
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.item_tv_special_topic;
    }

    public class ItemVH extends UnbindableVH<XSpecialTopicPageData> {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdvCover;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_sub_category)
        TextView tvSubCategory;
        @BindView(R.id.tv_line)
        TextView tvLine;

        protected ItemVH(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void onBind(XSpecialTopicPageData topic, int position, int viewType) {

            // Integer division by 360 gives a whole scale step: a 1080 px wide device gives n = 3
            // and a 300 x 180 cover, and any width below 360 gives 0.
            int n = ViewUtils.getDeviceWidth() / 360;
            //set picture size
            ViewGroup.LayoutParams vParams = sdvCover.getLayoutParams();
            vParams.width = n * 100;
            vParams.height = n * 60;
            sdvCover.setLayoutParams(vParams);

            tvTitle.setText(topic.Title);
            tvName.setText(topic.PName);
            tvSubCategory.setText(topic.SubCategory);
            FrescoLoader.newLoader().setTarget(sdvCover).setUrl(topic.Cover).load();

            // Uses total rather than the list size, so with total 10 the row at position 9 hides
            // its line.
            tvLine.setVisibility(total == position + 1 ? View.GONE : View.VISIBLE);
        }
    }

    public interface OnClickListener {
        void onVideoClick(int position);
    }
}

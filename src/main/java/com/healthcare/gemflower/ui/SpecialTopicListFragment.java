/*
 * Shows one special topic's items as a paged vertical list, and opens an item's web page when it
 * is tapped. newInstance stores the topic id and pager position as arguments, and initParams reads
 * them back. initParams then builds the adapter over mDatas, adds a load-more footer, subscribes
 * to the store's page-loading stream and requests page 1. loadData only sends the request; results
 * come back through that subscription, which keeps responses whose requestId matches this topic's
 * id, appends their items and updates the empty view. mIndexPage and mDatas are shared between the
 * request side and the response side.
 */
package com.healthcare.gemflower.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.healthcare.gemflower.R;
import com.healthcare.gemflower.application.App;
import com.healthcare.gemflower.arch.adapter.ObservableAdapter;
import com.healthcare.gemflower.arch.data.LoadingData;
import com.healthcare.gemflower.arch.data.ObservableArrayList;
import com.healthcare.gemflower.common.collection.Check;
import com.healthcare.gemflower.general.BaseFragment;
import com.healthcare.gemflower.models.adapter.SpecialTopicDelegate;
import com.healthcare.gemflower.models.executors.HomeActionExecutor;
import com.healthcare.gemflower.models.response.XSpecialTopicPageBase;
import com.healthcare.gemflower.models.response.XSpecialTopicPageData;
import com.healthcare.gemflower.models.response.XWebParams;
import com.healthcare.gemflower.models.store.HomeStore;
import com.healthcare.gemflower.ui.tab.HomeFragment;
import com.healthcare.gemflower.utils.Constants;
import com.healthcare.gemflower.utils.RXUtils;
import com.healthcare.gemflower.utils.TrackEvent;
import com.healthcare.gemflower.utils.ViewUtils;
import com.healthcare.gemflower.view.XRecycleView;
import com.healthcare.gemflower.view.xrecycler.XLoadMoreDelegate;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialTopicListFragment extends BaseFragment {
  private static final String TAG = "SpecialTopicListFragment";

  /**
   * Bound by the generated SpecialTopicListFragment_ViewBinding; each lookup fails if the layout
   * lacks the view.
   */
  @BindView(R.id.recycler_view) XRecycleView recyclerView;
  @BindView(R.id.emptyLoadingView) RelativeLayout emptyLoadingView;
  @BindView(R.id.root_view)
  RelativeLayout rootView;
  /**
   * Both are looked up from the App instance when the fragment is constructed, so every instance
   * gets them from the same source.
   */
  protected HomeStore mStore = App.inst().getStore(HomeStore.class);
  protected HomeActionExecutor mActionExecutor = App.inst().getActionCreator(HomeActionExecutor.class);
  /**
   * The store's page-loading stream, narrowed to this topic's id; it drives the load-more footer.
   */
  private Observable<LoadingData> loadingData;
  private XLoadMoreDelegate xLoadMoreDelegate;
  /**
   * Page number for the next request. It starts at 1, and loadData increments it after every
   * request, so it reads 2 once the first page has been requested; a failed page steps it back.
   */
  private int mIndexPage =1;
  /**
   * Items shown by the adapter in arrival order; pages are appended and never removed here.
   */
  private ObservableArrayList<XSpecialTopicPageData> mDatas;
  /**
   * Topic id taken from the arguments; it is sent to the server and used to match responses.
   */
  String id;
  SpecialTopicDelegate specialTopicDelegate;
  /**
   * Static, so every instance sees the HomeFragment passed by the most recent newInstance call.
   */
  static HomeFragment mHomeFragment;
  @Override
  public int getLayoutId() {
    return R.layout.fragment_special_topic;
  }

  public static SpecialTopicListFragment newInstance(String id, int position,HomeFragment homeFragment) {
    mHomeFragment = homeFragment;
     SpecialTopicListFragment fragment = new  SpecialTopicListFragment();
    Bundle args = new Bundle();
    args.putString("id", id);
    args.putInt("position", position);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void initParams() {
    id = getArguments()
        .getString("id");
    int position = getArguments()
        .getInt("position");
    // Registers this page's view with the HomeFragment's pager at its position; skipped when no
    // fragment or no pager is available.
    if (mHomeFragment!=null&&mHomeFragment.getVp()!=null)
      mHomeFragment.getVp().setViewPosition(centerView, position);
    mDatas = new ObservableArrayList<>();
    specialTopicDelegate = new SpecialTopicDelegate(mContext, mDatas);
    ObservableAdapter adapter = new ObservableAdapter<>(specialTopicDelegate, this);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new ObservableAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view,RecyclerView.ViewHolder viewHolder,int position) {
        super.onItemClick(view,viewHolder,position);
        // The click position indexes mDatas directly, so an item's adapter position must equal its
        // index in the list.
        XSpecialTopicPageData data = mDatas.get(position);
        if (data != null) {

          // Tracking uses a 1-based position: a tap on the first item reports 1.
          TrackEvent.healthNews(position+1,data.Title);
          String url = Constants.WEB_HOST.API_HOST_PREFIX + "Default.aspx#/page_home/";
          // Type 1 adds "Article_Details/" and type 3 adds "videoDetail/"; any other type adds no
          // segment. For example, type 3 with ResourceName "abc" gives the prefix, then
          // "Default.aspx#/page_home/videoDetail/abc".
          switch (data.ResourceType) {
            case 1://article
              url += "Article_Details/";
              break;
            case 3://video
              url += "videoDetail/";
              break;
          }
          url += data.ResourceName;
          XWebParams xWebParams = new XWebParams(data.Title,url,"");
          WebActivity.go(mContext,xWebParams);
        }
      }
    });
    // Every topic shares the store's stream: the load-more footer follows this topic's pages only.
    loadingData = mStore.observeTopicSubjectPageDataLoading().filter(ld -> id.equals(ld.requestId));
    // The footer asks for the next page through loadData(false) and follows loading state through
    // the filtered stream.
    xLoadMoreDelegate =
        new XLoadMoreDelegate(this, recyclerView, () -> loadData(false), loadingData, this);
    adapter.addFooter(0, xLoadMoreDelegate);
    // The subscription ends with the fragment's lifecycle through autoDispose. Responses with an
    // empty or missing requestId are ignored.
    mStore.observeTopicSubjectPageDataLoading().as(RXUtils.autoDispose(this)).subscribe(ld -> {
      if (Check.isNotEmpty(ld.requestId)&&ld.requestId.equals(id)){
        if (ld.isError()) {
          // The failed page is asked for again by the next load.
          mIndexPage--;
          return;
        }
        // A null payload only logs. Unlike the error branch, it leaves mIndexPage as it is.
        XSpecialTopicPageBase pageBase = (XSpecialTopicPageBase) ld.ext;
        if (null == pageBase){
          Log.i(TAG,"response is null");
          return;
        }
        if (null!=pageBase && null!=specialTopicDelegate)
         specialTopicDelegate.total = pageBase.total;
        if (!Check.isEmpty(pageBase.list)) {
          ObservableArrayList<XSpecialTopicPageData> list=pageBase.list;
          // Items are appended 400 ms later rather than straight away; the remaining checks run
          // after the append. For example, with total 25 and pages of 10, the third page brings
          // mDatas to 25 and turns off the footer. The footer stays on unless the size equals the
          // total exactly.
          recyclerView.postDelayed(() -> {
            mDatas.addAll(list);
            if (specialTopicDelegate.total == mDatas.size()) {
              xLoadMoreDelegate.setEnable(false);
            }
            // Only the first page scrolls back to the top.
            if (ld.page==1){
              recyclerView.scrollToPosition(0);
            }
            setEmpty();
          }, 400);
        } else {
          // An empty page only updates the empty view; it shows only when no items were loaded
          // before.
          setEmpty();
        }
      }
    });
    loadData(true);
  }

  /**
   * When there are no items, it fixes the list's height at 625 dp, shows the empty view and makes
   * the list INVISIBLE, so the list keeps its layout space. Otherwise it hides the empty view and
   * shows the list.
   */
  private void setEmpty() {
    if (mDatas.size()==0){
      int height= ViewUtils.dp2px(625);
      ViewGroup.LayoutParams layoutParams =recyclerView.getLayoutParams();
      layoutParams.height=height;
      recyclerView.setLayoutParams(layoutParams);
      emptyLoadingView.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.INVISIBLE);
    }else{
      emptyLoadingView.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only a refresh resets the page to 1; otherwise the current mIndexPage is sent. The page size
   * goes as the string "10".
   */
  public void loadData(boolean isRefresh) {
    if (isRefresh) {
      mIndexPage = 1;
    }
    JSONObject jsonData = new JSONObject();
    try {
      jsonData.put("special_topic_id", id);
      jsonData.put("pg_index", mIndexPage);
      jsonData.put("pg_size", "10");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonData.toString());
    // Passes the topic id as the request id, so the response can be matched, plus the page sent
    // and the current item count.
    mActionExecutor.getSpecialTopicPageData(body,id,mIndexPage,mDatas.size());
    // Incremented after the request, so the page sent is the value before the increment.
    mIndexPage++;
  }

  /**
   * Scrolls to the top only while mIndexPage is 2, that is, when only page 1 has been requested.
   * After page 2 is requested it reads 3, and the call does nothing.
   */
  public void scrollToPosition() {
    if (mIndexPage==2){
      Log.i(TAG,"scrollToPosition(0)");
      recyclerView.scrollToPosition(0);
    }
  }

}

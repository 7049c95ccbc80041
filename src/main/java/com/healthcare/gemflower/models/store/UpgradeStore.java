/*
 * Singleton store that publishes version-check results. When an action of type 131072 reaches
 * onAction, it is corrected first. On success, the UpdateResponse gets its checkTimestamp from the
 * action's "timestamp" entry and is wrapped with the state and any error in a FetchData. Any other
 * state emits a FetchData with a null response and the action's error. Subscribers read results
 * through observerUpgrade() and see only those emitted after they subscribe.
 */
package com.healthcare.gemflower.models.store;

import android.content.Context;

import com.healthcare.gemflower.application.PresentationApp;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.arch.ComponentStore;
import com.healthcare.gemflower.features.update.FetchData;
import com.healthcare.gemflower.models.data.ActionCorrector;
import com.healthcare.gemflower.models.response.UpdateResponse;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * 提供可被订阅的版本更新数据.
 */
public class UpgradeStore extends ComponentStore {

  /**
   * Built at class load from PresentationApp's application, so that must be ready first.
   */
  private static UpgradeStore upgradeStore = new UpgradeStore(PresentationApp.inst().getApp());
  private PublishSubject<FetchData<UpdateResponse>> publishSubject = PublishSubject.create();

  /**
   * Public, so other stores can be built besides the shared one that create() returns.
   */
  public UpgradeStore(Context context) {
    super(context);
  }

  //单例模式
  public static UpgradeStore create() {
    return upgradeStore;
  }

  //所有的 onAction接受action后  会分发到各个订阅者
  public Observable<FetchData<UpdateResponse>> observerUpgrade() {
    return publishSubject.hide();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onAction(Action action) {
    switch (action.type) {
      case 131072:
        ActionCorrector.correct(action);
        if (action.state == Action.STATE_SUCCESS) {
          UpdateResponse response = (UpdateResponse) action.get(Action.KEY_RESULT);
          // The success path expects a non-null response; a response with null data just skips the
          // timestamp.
          if (response.data != null) response.data.checkTimestamp = (String) action.get("timestamp");
          publishSubject.onNext(FetchData.create(action.state, response, (Throwable) action.get(Action.KEY_ERROR)));
        } else
          publishSubject.onNext(FetchData.create(action.state, null, (Throwable) action.get(Action.KEY_ERROR)));
        break;
      // All other action types are ignored.
      default:
    }
  }

}

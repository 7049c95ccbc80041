package com.healthcare.gemflower.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Rx helpers.
 */
public class RXUtils {

    /**
     * For Observable.as and Flowable.as: the subscription lives until the owner is destroyed, so a
     * fragment's listeners made in onCreateView still hear events while another screen covers it.
     */
    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY));
    }
}

package com.healthcare.gemflower.utils;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Rx helpers.
 */
public class RXUtils {

    /**
     * For Observable.as and Flowable.as: disposes the subscription at the lifecycle event that
     * matches the one it was made in (e.g. ON_DESTROY for a subscription made in onCreate).
     */
    public static <T> AutoDisposeConverter<T> autoDispose(LifecycleOwner owner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }
}

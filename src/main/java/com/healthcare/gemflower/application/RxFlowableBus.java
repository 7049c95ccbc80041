package com.healthcare.gemflower.application;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * App-wide event bus: posted objects reach the current subscribers of their type, on the
 * posting thread.
 */
public class RxFlowableBus {
    private static final RxFlowableBus INSTANCE = new RxFlowableBus();
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static RxFlowableBus inst() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Flowable<T> toFlowable(Class<T> cls) {
        return bus.ofType(cls);
    }
}

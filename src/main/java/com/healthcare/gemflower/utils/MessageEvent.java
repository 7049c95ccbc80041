package com.healthcare.gemflower.utils;

/**
 * A general event on RxFlowableBus that every BaseFragment receives in onMessageEvent.
 */
public class MessageEvent {
}

/*
 * Groups three callback interfaces that take zero, one or two arguments.
 */
package com.healthcare.gemflower.features.update

class ActionUtil {
    interface Action0 {
        fun call()
    }

    interface Action1<T> {
        fun call(para: T)
    }

    interface Action2<T, K> {
        fun call(para: T, para1: K)
    }
}

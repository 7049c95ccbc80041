package com.healthcare.gemflower.common;

/**
 * Measures the time since it was created; toString() gives it as, for example, "123ms".
 */
public class TimeCounter {
    private final long startNanos = System.nanoTime();

    public static TimeCounter createStart() {
        return new TimeCounter();
    }

    @Override
    public String toString() {
        return (System.nanoTime() - startNanos) / 1000000 + "ms";
    }
}

/*
 * Stand-in for the Luban image compression library (top.zibin.luban), not its code.
 */
package top.zibin.luban;

/**
 * Decides which of the loaded paths Luban handles.
 */
public interface CompressionPredicate {
    boolean apply(String path);
}

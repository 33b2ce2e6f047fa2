/*
 * Declares one no-argument callback that signals an operation has completed.
 */
package unnamed;

/**
 * 回调接口
 */
public interface Callback2 {
    void onComplete();
}

/*
 * Reports progress as a current amount out of a total.
 */
package app.listener;

public interface ProgressCallback {
    //进度回调
    void onProgress(int current, int total);
}

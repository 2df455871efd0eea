package melnelin;

/**
 * Told when a list is pulled past its top, with the scroll position and whether it is clamped.
 */
public interface ScrollChangeListener {
    void onScroll(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
}

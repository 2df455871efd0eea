package melnelin;

/**
 * Told the new width and height of a view whose size changed.
 */
public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}

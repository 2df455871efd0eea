package melnelin;

/**
 * Told once, after startScrollUpWatch, that the history list was scrolled up: translationX is the
 * list's horizontal shift and translationLimit how far the history may still move up.
 */
public interface OnHistoryListScrolledListener {
    void onScrolledUp(float translationX, float translationLimit);
}

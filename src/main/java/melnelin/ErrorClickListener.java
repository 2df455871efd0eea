package melnelin;

/**
 * Callback invoked when the user taps a footer's error area.
 */
public interface ErrorClickListener {
    void onErrorClick();
}

/*
 * Callback for the start, progress messages and completion of an initialization.
 */
package melnelin;

public interface InitListener {
    void onInitProgress(String message);

    void onInitFinished();

    void onInitStarted();
}

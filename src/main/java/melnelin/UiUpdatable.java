/*
 * Lets its user interface be refreshed on demand through updateUi.
 */
package melnelin;

public interface UiUpdatable {
    void updateUi();
}

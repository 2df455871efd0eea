package melnelin;

/**
 * Gives keyboard visibility and the free screen height in one place.
 */
public interface KeyboardStateProvider {
    /**
     * Возвращает видимость клавиатуры. true - клавиатура видима, false - клавиатура скрыта
     */
    boolean isKeyboardVisible();

    /**
     * Возвращает высоту экрана без клавиатуры, статус- и навигационной панели
     */
    int getScreenHeightWithoutKeyboardAndStatusNavigationBars();
}

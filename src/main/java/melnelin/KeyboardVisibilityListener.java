package melnelin;

/**
 * Called only when the keyboard state flips between open and closed.
 */
public interface KeyboardVisibilityListener {
    /**
     * Слушатель, срабатывающий при изменении видимости клавиатуры на изменение высоты экрана
     * @param visible true, если клавиатура видима, false, если нет
     */
    void onKeyboardVisibilityChanged(boolean visible);
}

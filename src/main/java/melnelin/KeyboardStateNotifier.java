package melnelin;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс, следящий за изменениями высоты экрана и вызывающий слушателей при появлении/исчезновении клавиатуры
 */
public class KeyboardStateNotifier {

    private List<KeyboardVisibilityListener> listeners = new ArrayList<KeyboardVisibilityListener>();

    /**
     * null until the first layout pass, so the first pass always notifies listeners of the state
     * it sees.
     */
    Boolean keyboardVisible = null;
    /**
     * 0 means the full screen height has not been captured yet. KeyboardLayoutListener sets it
     * once.
     */
    int fullHeight = 0;
    int visibleHeight = 0;

    /**
     * @param rootView корневое вью активити
     */
    public KeyboardStateNotifier(View rootView) {
        ViewTreeObserver.OnGlobalLayoutListener listener = new KeyboardLayoutListener(this, rootView);
        // Detection runs on every global layout of the root view for as long as the view tree
        // observer lives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

    }

    /**
     * Возвращает состояние клавиатуры
     */
    public boolean isKeyboardOpen() {
        return keyboardVisible != null && keyboardVisible;
    }

    /**
     * Возвращает видимую высоту экрана в пикселях
     */
    public int getVisibleHeight() {
        return visibleHeight;
    }

    public void addListener(KeyboardVisibilityListener listener) {
        listeners.add(listener);
    }

    /**
     * Вызывает событие изменения видимости клавиатуры у слушателей
     */
    final void notifyListeners() {
        // Listeners receive the value just stored by KeyboardLayoutListener.
        for (int i = 0; i < listeners.size(); i++)
            listeners.get(i).onKeyboardVisibilityChanged(keyboardVisible);
    }
}

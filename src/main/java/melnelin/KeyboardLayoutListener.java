package melnelin;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Decides keyboard state by comparing the visible frame bottom with the screen height captured on
 * the first layout.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyboardStateNotifier notifier;

    // корневое вью активити
    final View view;

    /**
     * @param notifier экземпляр класса, вызывающего изменения у слушателей состояния клавиатуры
     * @param rootView корневое вью активити
     */
    KeyboardLayoutListener(KeyboardStateNotifier notifier, View rootView) {
        this.notifier = notifier;
        this.view = rootView;
    }

    @Override
    public void onGlobalLayout() {

        // Если это первый вызов этого метода, записываем "полную" высоту экрана
        if (notifier.fullHeight == 0)
            notifier.fullHeight = UiUtils.getScreenHeight();

        // Записываем видимую часть экрана
        Rect r = new Rect();

        view.getWindowVisibleDisplayFrame(r);

        // Example: frame top 75 and bottom 1100 give visibleHeight 1025, and with fullHeight 1920
        // the keyboard counts as open.
        notifier.visibleHeight = r.bottom - r.top;
        int bottom = r.bottom;

        // Если клавиатура закрылась, а до этого мы считали, что она открыта, вызываем обновление
        if (notifier.fullHeight == bottom && notifier.keyboardVisible != Boolean.FALSE) {
            notifier.keyboardVisible = false;
            notifier.notifyListeners();
        }
        // Если клавиатура открыта, а мы считаем, что до этого она ещё не открывалась - вызываем обновление
        else if (notifier.fullHeight > bottom && notifier.keyboardVisible != Boolean.TRUE) {
            notifier.keyboardVisible = true;
            notifier.notifyListeners();
        }
    }
}

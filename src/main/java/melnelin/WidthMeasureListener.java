/*
 * One-shot global layout listener. On the first layout pass it unregisters itself from the
 * observer it was given, then stores the view's measured width in adapter.fixedWidth.
 */
package melnelin;

import android.view.View;
import android.view.ViewTreeObserver;

class WidthMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FavoritePaymentsAdapter adapter;
    final ViewTreeObserver observer;
    final View view;

    WidthMeasureListener(FavoritePaymentsAdapter adapter, ViewTreeObserver observer,
                         View view) {

        this.adapter = adapter;
        this.observer = observer;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        UiUtils.removeOnGlobalLayoutListener(observer, this);
        adapter.fixedWidth = view.getMeasuredWidth();
    }
}

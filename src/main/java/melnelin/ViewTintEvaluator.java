package melnelin;

import android.animation.IntEvaluator;
import android.view.View;

/**
 * Используется для анимации размера вью: каждое вычисленное значение применяется к высоте вью
 */
public class ViewTintEvaluator extends IntEvaluator {
    /**
     * Each evaluate call resizes this view as a side effect.
     */
    private View view;

    /**
     * @param view вью, размер которой будет изменяться в процессе вычисления
     */
    public ViewTintEvaluator(View view) {
        this.view = view;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        // Example: fraction 0.5 from 100 to 300 gives 200, and the view height is set to 200.
        int result = super.evaluate(fraction, startValue, endValue);
        UiUtils.setHeight(view, result);

        return result;
    }

}

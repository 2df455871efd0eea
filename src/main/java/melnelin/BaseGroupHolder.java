/*
 * Base holder for group header rows whose root view is a progress bar filled in proportion to each
 * group's value. The fill is staggered by row position and timed from the moment the adapter last
 * loaded data, so rows fill one after another. Subclasses bind content in bindItem and then call
 * animateProgress and updateProgress.
 */
package melnelin;

import android.view.View;

import com.torrelio.ui.widgets.AnimatingProgressBar;

public abstract class BaseGroupHolder extends HistoryItemHolder {
    final GroupedExpandableAdapter adapter;
    AnimatingProgressBar progressBar;
    private boolean animated;

    @Override
    public void bind(Object item) {
        bindItemLegacy((GroupItem) item);
    }

    public BaseGroupHolder(GroupedExpandableAdapter adapter, View baseView, boolean withDots) {
        super(baseView, false);
        this.adapter = adapter;
        this.animated = withDots;
        // The progress bar is set only when the row's root view is itself an AnimatingProgressBar,
        // and both progress methods need it.
        if (baseView instanceof AnimatingProgressBar) {
            progressBar = (AnimatingProgressBar) baseView;
        }
    }

    public abstract void bindItem(GroupItem group, int groupPosition);

    public void animateProgress(int color) {
        progressBar.setClipState(color, animated);
    }

    @Deprecated
    public final void bindItemLegacy(GroupItem group) {
    }

    public void updateProgress(int groupPosition, float value) {
        int parsed = (int) (10000.f * value);
        long timePassed = System.currentTimeMillis()  - adapter.lastUpdateTime;
        long startDelay = 200L * (groupPosition + 1);
        long animationPassed = timePassed - startDelay;
        // Example: value 0.5, row 0, 450 ms since load gives parsed 5000, delay 200,
        // animationPassed 250 and ratio 0.5, so the bar jumps to 2500 and animates the rest.
        float ratio = animationPassed <= 0 ? 0 : animationPassed >= 500 ? 1.f : animationPassed / 500.f;
        progressBar.setProgress((int) (parsed * ratio));

        if (ratio != 1.f) {
            // Remaining duration and delay continue the same 500 ms timeline: in the example,
            // total min(500, 250)=250 and delay max(0, -250)=0; at 100 ms since load they would be
            // 500 and 100.
            long animationTotal = Math.min(500L, 500L + startDelay - timePassed);
            long animationDelay = Math.max(0L, startDelay - timePassed);
            progressBar.animateProgress(parsed, animationTotal, animationDelay);
        }
    }
}

/*
 * After every global layout, shows the adapter's history view if the history row is currently in
 * the list's view hierarchy, and hides it otherwise.
 */
package melnelin;

import android.view.View;
import android.view.ViewTreeObserver;

import com.torrelio.R;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class HomeHistoryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final HomePageActivityNew activity;

    public HomeHistoryLayoutListener(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // findViewById searches only views attached right now, so the result is null once the row
        // has been scrolled away or recycled.
        View header = HomePageActivityNew.getStickyListView(activity).getWrappedList().findViewById(R.id.home_page_history_view);
        boolean isLoginHistoryViewVisible = header != null;

        if (isLoginHistoryViewVisible) {
            HomePageActivityNew.getMainAdapter(activity).getHistoryView().show();
        } else {
            HomePageActivityNew.getMainAdapter(activity).getHistoryView().hide();
        }
    }
}

/*
 * Hosts the home page history tab pager and defers page changes while it is not visible. init
 * inflates the view, wires a HomePageHistoryPagerAdapter to the pager and tab strip, and registers
 * a PagesCountCallback that toggles the tabs by page count. setPagesInfo either stores pages until
 * show() runs or applies them at once, keeping the selected tab by tag. Scroll-up watching is
 * armed by attachScrollListener, which tells every page fragment to watch, and is consumed by the
 * first onScroll, which reports an offset and scrolls every page list up.
 */
package melnelin;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.R;
import com.torrelio.ui.home.v_2_1.history.HistoryMdmFragment;
import com.torrelio.ui.home.v_2_1.history.HomePageHistoryFragment;
import com.torrelio.ui.home.v_2_1.history.HomePageHistoryPagerAdapter;

import java.util.List;

public class HomePageHistoryLayout extends RelativeLayout {

    PagerSlidingTabStrip tabs;

    HomePageHistoryPagerAdapter pagerAdapter;

    // state
    private boolean visible = false;
    /**
     * hasPendingPages, pagesInfo and pendingTag hold the last setPagesInfo call made while hidden;
     * only the latest such call survives, and show() replays it.
     */
    private boolean hasPendingPages = false;
    private List<TabInfo> pagesInfo;
    private String pendingTag;

    private ViewPager pager;

    /**
     * True from attachScrollListener until the first onScroll that reaches the listener, which
     * makes that onScroll a one-shot.
     */
    private boolean scrollUpWatching;
    private FloatPairCallback scrollListener;

    public HomePageHistoryLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_home_page_history, this);

        setBackgroundColor(ColorUtils2.mainWhite);

        pager = (ViewPager) findViewById(R.id.home_page_history_pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.home_page_history_tabs);


        scrollUpWatching = false;

        // getActivity casts the context, so this layout must be created with a FragmentActivity
        // context.
        pagerAdapter = new HomePageHistoryPagerAdapter(getActivity().getSupportFragmentManager());
        PagesCountCallback pagesCountCallback = new PagesCountCallback(HomePageHistoryLayout.this);
        // Registered so PagesCountCallback can show or hide the tab strip after the adapter's data
        // changes.
        pagerAdapter.setNotifyDataSetChangeCallback(pagesCountCallback);
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);
    }

    public void onResume() {
        show();
    }

    public void onPause() {
        hide();
    }

    public void show() {
        visible = true;
        if (hasPendingPages) {
            // Cleared before the replay so that setPagesInfo, now seeing visible as true, applies
            // the pages instead of storing them again.
            hasPendingPages = false;
            setPagesInfo(pagesInfo, pendingTag);
        }
    }

    public void hide() {
        visible = false;
    }

    /**
     * Returns true only when the pages were applied and the requested tab was found and selected;
     * a hidden layout returns false after storing the request.
     */
    public boolean setPagesInfo(List<TabInfo> pagesInfo, String newTabTag) {
        boolean b;
        if (!visible) {
            hasPendingPages = true;
            this.pagesInfo = pagesInfo;
            pendingTag = newTabTag;

            b = false;
        } else {
            this.pagesInfo = null;
            pendingTag = null;
            b = applyPages(pagesInfo, newTabTag);
        }

        return b;
    }

    private boolean applyPages(List<TabInfo> pagesInfo, String newTabTag) {
        // The tag of the selected page is read before the adapter receives the new pages, so that
        // page can be selected again afterwards.
        String currentPageTag = "";

        int count = pagerAdapter.getCount();
        if (count > 0) {
            int currentItem = pager.getCurrentItem();
            currentPageTag = pagerAdapter.getPageTag(currentItem);
        }

        pagerAdapter.setPagesInfo(pagesInfo);

        // findPage returns -2 when no page matches the tag
        if (!TextUtils.isEmpty(newTabTag)) {
            // Example: if newTabTag matches page 2, page 2 is selected and true is returned; if it
            // matches nothing, the previously selected page is reselected by its tag when it still
            // exists.
            int newPageIndex = pagerAdapter.findPage(newTabTag);
            if (newPageIndex != -2) {
                pager.setCurrentItem(newPageIndex);
                return true;
            }
        }

        if (!TextUtils.isEmpty(currentPageTag)) {
            int pageIndex = pagerAdapter.findPage(currentPageTag);
            if (pageIndex != -2) {
                pager.setCurrentItem(pageIndex);
            }
        }

        return false;
    }

    public void refresh() {
        int currentItem = pager.getCurrentItem();
        HomePageHistoryFragment pageFragment = (HomePageHistoryFragment) pagerAdapter.findFragment(currentItem);
        if (pageFragment != null) {
            pageFragment.onRefreshPressed();
        }
    }

    public String getCurrentPageSourceSuffix() {
        int currentItem = pager.getCurrentItem();
        HomePageHistoryFragment pageFragment = (HomePageHistoryFragment) pagerAdapter.findFragment(currentItem);
        // Only an HistoryMdmFragment page yields a card suffix; any other page, or no fragment at
        // that index, gives an empty string.
        return pageFragment != null && pageFragment instanceof HistoryMdmFragment
                ? ((HistoryMdmFragment) pageFragment).getCardSuffix()
                : "";
    }

    public void attachScrollListener(FloatPairCallback listener) {
        scrollListener = listener;
        scrollUpWatching = true;
        int count = pagerAdapter.getCount();

        for (int i = 0; i < count; i++) {
            HomePageHistoryFragment pageFragment = (HomePageHistoryFragment) pagerAdapter.findFragment(i);
            if (pageFragment != null) {
                pageFragment.startScrollUpWatch();
            }
        }
    }

    public void onScroll(float x, float y) {
        if (scrollListener != null && isScrollUpWatching()) {
            scrollUpWatching = false;

            Rect globalVisibleRect = new Rect();
            pager.getGlobalVisibleRect(globalVisibleRect);

            int statusBarHeight = UiUtils.getStatusBarHeight(getActivity());
            int actionBarSize = UiUtils.getActionBarSize(getActivity());
            int aboveListGap = getResources().getDimensionPixelSize(R.dimen.home_page_above_list_space);
            // Converts the touch y into an offset below the status bar, action bar and list gap.
            // Example: pager top 400, status bar 50, action bar 100, gap 20, y 30 gives
            // 400-50-100-20+30 = 260.
            float yOffset = globalVisibleRect.top - statusBarHeight - actionBarSize - aboveListGap + y;

            scrollListener.onOffsetChanged(x, yOffset);

            int count = pagerAdapter.getCount();

            for (int i = 0; i < count; i++) {

                HomePageHistoryFragment pageFragment = (HomePageHistoryFragment) pagerAdapter.findFragment(i);
                if (pageFragment != null) {
                    pageFragment.scrollListUp();
                }
            }
        }
    }

    public boolean isScrollUpWatching() {
        return scrollUpWatching;
    }

    private FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

}

/*
 * Home-screen history panel: a RelativeLayout that holds a ViewPager of history fragments, a tab
 * strip, and a switch that filters the HistoryMdmFragment list to reimbursed payments. New page
 * data arrives through setPagesInfo. While notifications are disabled, only the latest data and
 * tag are stored, and setNotifyEnabled replays them. Page selection, data updates and scroll
 * events all show or slide away the switch through isReimbursedPage. That check needs the bonus
 * setting, an HistoryMdmFragment page and an armed scroll watch. startScrollUpWatch arms the
 * watch, and the first onFragmentScrollUp disarms it and reports a translation limit to the
 * listener.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.torrelio.data.model.MdmStatementInfo;

import java.util.List;

import melnelin.AppSettings;
import melnelin.HistoryInfo;
import melnelin.HistoryPages;
import melnelin.NotifyDataSetChangeCallback;
import melnelin.OnHistoryListScrolledListener;
import melnelin.R;
import melnelin.ThemeColors;
import melnelin.ToastUtils;

public class HistoryView extends RelativeLayout implements ViewPager.OnPageChangeListener, BinBonusSwitchButtonView.OnSwitchClickListener
{
    private ViewPager pager;
    private PagerSlidingTabStrip pagerTabs;
    private HomePageHistoryPagerAdapter pagerAdapter;

    /**
     * Holds the last update received while notifyEnabled is false; a later deferred call
     * overwrites it, so only the newest pages and tag are replayed.
     */
    private List<HistoryPages.PageInfo> pendingPages;
    private String pendingTag;
    private boolean pendingUpdate = false;
    private boolean notifyEnabled = false;
    private OnHistoryListScrolledListener scrollUpListener;
    /**
     * Set by startScrollUpWatch and cleared by the first onFragmentScrollUp, so the listener fires
     * once per arming; isReimbursedPage also requires it.
     */
    private boolean scrollEnabled;
    private BinBonusSwitchButtonView reimbursedSwitch;
    /**
     * Cached from AppSettings on every updateReimbursedVisibility call; the show and hide helpers
     * do nothing while it is false.
     */
    private boolean bonusEnabled;

    public HistoryView(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.view_home_page_history, this);
        setBackgroundColor(ThemeColors.backgroundColor);
        pager = (ViewPager)findViewById(R.id.home_page_history_pager);
        // Keeps up to two pages on each side of the current one retained by the ViewPager.
        pager.setOffscreenPageLimit(2);
        pagerTabs = (PagerSlidingTabStrip)findViewById(R.id.home_page_history_tabs);
        reimbursedSwitch = (BinBonusSwitchButtonView) findViewById(R.id.reimbursed_container);
        // Runs before any page logic so that bonusEnabled is set before isReimbursedPage or the
        // helpers read it.
        updateReimbursedVisibility();
        scrollEnabled = false;

        // getActivity casts the context, so the constructor must receive a FragmentActivity or
        // this throws ClassCastException.
        pagerAdapter = new HomePageHistoryPagerAdapter(getActivity().getSupportFragmentManager());
        NotifyDataSetChangeCallback callback = new NotifyDataSetChangeCallback()
        {
            @Override
            public void onNotifyDataSetChange()
            {
                // The tab strip is hidden when there are zero or one pages, since there is nothing
                // to switch between.
                if (pagerAdapter.getCount() < 2)
                {
                    pagerTabs.setVisibility(View.GONE);
                }
                else
                {
                    pagerTabs.setVisibility(View.VISIBLE);
                }
            }
        };
        pagerAdapter.setNotifyDataSetChangeCallback(callback);
        pager.setAdapter(pagerAdapter);
        // PagerSlidingTabStrip requires the pager to have an adapter already, so this must follow
        // setAdapter.
        pagerTabs.setViewPager(pager);
        pager.addOnPageChangeListener(this);
    }

    private void updateReimbursedVisibility()
    {
        bonusEnabled = AppSettings.getInstance().isBinBonusEnabled();
        if (!bonusEnabled)
        {
            reimbursedSwitch.setVisibility(View.GONE);
        }
        else
        {
            reimbursedSwitch.setVisibility(View.VISIBLE);
            // The click listener is registered only when the bonus feature is on; repeated calls
            // simply set it again.
            reimbursedSwitch.setOnSwitchClickListener(this);
        }
    }

    public void attachAdapter()
    {
        setNotifyEnabled();
    }

    public void detachAdapter()
    {
        setNotifyDisabled();
    }

    public void setNotifyEnabled()
    {
        notifyEnabled = true;
        // The stored update is replayed with animate true, so the switch moves with animation
        // rather than jumping.
        if (pendingUpdate)
        {
            pendingUpdate = false;
            setPagesInfo(pendingPages, pendingTag, true);
        }
    }

    public void setNotifyDisabled()
    {
        notifyEnabled = false;
    }

    /**
     * Применение новой информации. Переключается на страницу, с тагом, return true если tag найден
     */
    public boolean setPagesInfo(List<HistoryPages.PageInfo> pages, String tag, boolean animate)
    {
        if (notifyEnabled)
        {
            pendingPages = null;
            pendingTag = null;
            boolean result = applyPagesAndTab(pages, tag);
            int position = pager.getCurrentItem();
            if (isReimbursedPage(position))
            {
                // The animate flag is inverted into the helpers' immediately flag: animate false
                // snaps the switch into place.
                updateReimbursedButtons(position, !animate);
            }
            else
            {
                hideReimbursedButtons(!animate);
            }
            return result;
        }
        // The call returns false while deferred, even if the tag exists, because nothing has been
        // applied yet.
        pendingUpdate = true;
        pendingPages = pages;
        pendingTag = tag;

        return false;
    }

    private boolean applyPagesAndTab(List<HistoryPages.PageInfo> pages, String tag)
    {
        updateReimbursedVisibility();
        String currentPageTag = "";
        // With zero or one page the previous tag stays empty, so after the update selection
        // depends only on the requested tag or falls to page 0.
        if (pagerAdapter.getCount() > 1)
        {
            int position = pager.getCurrentItem();
            currentPageTag = pagerAdapter.getPageTag(position);
        }
        pagerAdapter.setPagesInfo(pages);
        // Selection order is the requested tag, then the tag of the page shown before the update,
        // then page 0. For example, if the requested tag is absent but the previous page is now at
        // index 3, index 3 is selected and true is returned.
        if (!TextUtils.isEmpty(tag) && setCurrentTab(tag))
        {
            return true;
        }
        if (!TextUtils.isEmpty(currentPageTag) && setCurrentTab(currentPageTag))
        {
            return true;
        }

        pager.setCurrentItem(0, true);
        return false;
    }

    public boolean setCurrentTab(String tag)
    {
        int position = pagerAdapter.findPage(tag);
        // findPage reports a missing tag as -2; any other value is passed to setCurrentItem.
        if (position != -2)
        {
            pager.setCurrentItem(position, true);
            return true;
        }
        return false;
    }

    /**
     * Scans pages in order and returns the first non-null unbranded item from an
     * HistoryMdmFragment page whose fragment exists, or null if none has one.
     */
    public MdmStatementInfo getUnbrandedMdmStatement()
    {
        int count = pagerAdapter.getCount();
        HistoryMdmFragment mdmFragment;
        for (int i = 0; i < count; ++i)
        {
            if (pagerAdapter.getPageClass(i) == HistoryMdmFragment.class)
            {
                mdmFragment = (HistoryMdmFragment)pagerAdapter.findFragment(i);
                if (mdmFragment != null)
                {
                    MdmStatementInfo item = mdmFragment.getUnbrandedMdmItem();
                    if (item != null)
                    {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    /**
     * A non-null first item from an HistoryMdmFragment page wins at once. Otherwise the result is
     * the first item of the last non-MDM page that has a fragment, which may be null. Every page
     * fragment is assumed to be a HomePageHistoryFragment.
     */
    public HistoryInfo getFirstHistoryInfo()
    {
        HistoryInfo firstNotMdmInfo = null;
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; ++i)
        {
            Class pageClass = pagerAdapter.getPageClass(i);
            HomePageHistoryFragment fragment = (HomePageHistoryFragment)pagerAdapter.findFragment(i);
            if (fragment != null)
            {
                HistoryInfo firstItem = fragment.getFirstItem();
                if (pageClass == HistoryMdmFragment.class)
                {
                    if (firstItem != null)
                    {
                        return firstItem;
                    }
                }
                else
                {
                    firstNotMdmInfo = firstItem;
                }
            }
        }
        return firstNotMdmInfo;
    }

    /**
     * Only the selected page is refreshed; nothing happens if its fragment does not exist.
     */
    public void onRefreshPressed()
    {
        int selectedTab = pager.getCurrentItem();
        HomePageHistoryFragment fragment = (HomePageHistoryFragment)pagerAdapter.findFragment(selectedTab);
        if (fragment != null)
        {
            fragment.onRefreshPressed();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // A user swipe always animates the switch.
        if (isReimbursedPage(position))
        {
            updateReimbursedButtons(position, false);
        }
        else
        {
            hideReimbursedButtons(false);
        }
    }

    /**
     * Returns an empty string unless the current fragment exists and is an MDM or Halva page.
     */
    public String getCurrentPageSourceSuffix()
    {
        String suffix = "";
        int currentItem = pager.getCurrentItem();
        HomePageHistoryFragment currentHistoryFragment = (HomePageHistoryFragment) pagerAdapter.findFragment(currentItem);
        if (currentHistoryFragment != null)
        {
            if (currentHistoryFragment instanceof HistoryMdmFragment)
            {
                HistoryMdmFragment mdmFragment = (HistoryMdmFragment) currentHistoryFragment;
                suffix = mdmFragment.getCardSuffix();
            }
            else if (currentHistoryFragment instanceof HistoryHalvaFragment)
            {
                HistoryHalvaFragment mdmFragment = (HistoryHalvaFragment) currentHistoryFragment;
                suffix = mdmFragment.getCardSuffix();
            }
        }

        return suffix;
    }

    /**
     * Shows the switch for an MDM page, then arms every fragment that currently exists; pages
     * created later are not armed here.
     */
    public void startScrollUpWatch(OnHistoryListScrolledListener onHistoryListScrolledListener)
    {
        scrollUpListener = onHistoryListScrolledListener;
        scrollEnabled = true;
        int currentTab = pager.getCurrentItem();
        if (isReimbursedPage(currentTab))
        {
            updateReimbursedButtons(currentTab, false);
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; ++i)
        {
            HomePageHistoryFragment page = (HomePageHistoryFragment)pagerAdapter.findFragment(i);
            if (page != null)
            {
                page.startScrollUpWatch();
            }
        }
    }

    public void onFragmentScrollUp(float translationX, float translationY)
    {
        if (scrollUpListener != null && canScroll())
        {
            // Cleared first so that later scroll events are ignored until startScrollUpWatch is
            // called again; because canScroll is now false, the switch stays hidden afterwards
            // too.
            scrollEnabled = false;
            hideReimbursedButtons(false);
            Rect pagerRect = new Rect();
            pager.getGlobalVisibleRect(pagerRect);
            int statusBarHeight = ToastUtils.getStatusBarHeight((Activity) getActivity());
            int bankSelectionBarHeight = ToastUtils.getTopBarHeight((Context) getActivity());
            int bonusesHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_page_above_list_space);
            int tabBarHeight = getResources().getDimensionPixelSize(R.dimen.bottom_navigation_height);
            // Subtracts the fixed bars from the pager's on-screen top and adds the fragment's
            // translation. For example, top 600, status 50, bank bar 100, header 40, tab bar 56
            // and translationY -20 give 334.
            float translationLimit = pagerRect.top - statusBarHeight - bankSelectionBarHeight - bonusesHeaderHeight - tabBarHeight + translationY;
            scrollUpListener.onScrolledUp(translationX, translationLimit);
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; ++i)
            {
                HomePageHistoryFragment page = (HomePageHistoryFragment)pagerAdapter.findFragment(i);
                if (page != null)
                {
                    page.scrollListUp();
                }
            }
        }
    }

    private boolean isReimbursedPage(int currentTab)
    {
        // Because canScroll is required, the switch is shown only while the scroll watch is armed.
        return bonusEnabled && pagerAdapter.getPageClass(currentTab) == HistoryMdmFragment.class && canScroll();
    }

    private void updateReimbursedButtons(int currentTab, boolean immediately)
    {
        if (!bonusEnabled)
        {
            return;
        }
        HomePageHistoryFragment page = (HomePageHistoryFragment)pagerAdapter.findFragment(currentTab);
        if (page instanceof HistoryMdmFragment)
        {
            boolean isReimbursedOnly = ((HistoryMdmFragment) page).isShowOnlyReimbursedAvailablePayments();
            // The buttons are synced to the fragment's current filter before the switch is
            // revealed, so the switch shows the right state.
            reimbursedSwitch.setupReimbursedButtons(isReimbursedOnly);
            reimbursedSwitch.setVisibility(View.VISIBLE);
            if (immediately)
            {
                // Immediate mode resets translation but does not animate; visibility is forced
                // VISIBLE either way, undoing an earlier GONE.
                reimbursedSwitch.setTranslationY(0);
            }
            else
            {
                reimbursedSwitch.animate().translationY(0);
            }
        }
    }

    private void hideReimbursedButtons(boolean immediately)
    {
        if (!bonusEnabled)
        {
            return;
        }
        if (immediately)
        {
            // Immediate hiding uses GONE without resetting the translation, while the animated
            // path slides the switch down by its measured height and leaves it VISIBLE.
            reimbursedSwitch.setVisibility(View.GONE);
        }
        else
        {
            reimbursedSwitch.animate().translationY(reimbursedSwitch.getMeasuredHeight());
        }
    }

    public boolean canScroll()
    {
        return scrollEnabled;
    }

    private FragmentActivity getActivity()
    {
        return (FragmentActivity) getContext();
    }

    /**
     * isActive true switches the current MDM page to reimbursed-only payments, and false switches
     * it back to all payments. The click is ignored if the page is not an MDM page or is already
     * in the requested mode, and the buttons are updated only after the fragment changes.
     */
    @Override
    public void onSwitchClick(boolean isActive)
    {
        HistoryMdmFragment page;
        HomePageHistoryFragment fragment;
        if (isActive)
        {
            fragment = (HomePageHistoryFragment)pagerAdapter.findFragment(pager.getCurrentItem());
            if (fragment instanceof HistoryMdmFragment)
            {
                page = (HistoryMdmFragment) fragment;
                if (page.isShowOnlyReimbursedAvailablePayments())
                {
                    return;
                }
                else
                {
                    page.showReimburseAvailablePayments();
                    reimbursedSwitch.setupReimbursedButtons(true);
                }
            }
        }
        else
        {
            fragment = (HomePageHistoryFragment)pagerAdapter.findFragment(pager.getCurrentItem());
            if (fragment instanceof HistoryMdmFragment)
            {
                page = (HistoryMdmFragment) fragment;
                if (!page.isShowOnlyReimbursedAvailablePayments())
                {
                    return;
                }
                else
                {
                    page.showAllPayments();
                    reimbursedSwitch.setupReimbursedButtons(false);
                }
            }
        }
    }
}

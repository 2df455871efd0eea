/*
 * Builds report pages for the pager. In month mode it builds one RangeFragment per calendar month
 * up to now, with the last position being the current month. In range mode it builds a single page
 * for an arbitrary range. It also provides custom tab views with a title and a description, tracks
 * the tab of the primary page, and shows an amount reported for that page in its tab. Because
 * getItemPosition always returns POSITION_NONE, a setup call followed by notifyDataSetChanged
 * rebuilds every page, and the base class restores state by range key.
 */
package com.torrelio.ui.reports.v_2_1;

import com.astuetz.PagerSlidingTabStrip;
import android.content.res.Resources;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.util.CalendarUtils;
import com.torrelio.util.CalendarUtils.PeriodType;

import java.math.BigDecimal;
import java.util.Calendar;

import melnelin.AmountClearListener;
import melnelin.DateLimitUtils;
import melnelin.TextFormatUtils;
import melnelin.TitleDescriptionHolder;

public class PagerMonthAdapter extends FragmentStateByTagPagerAdapter implements AmountClearListener, PagerSlidingTabStrip.CustomTabProvider {

    /**
     * Indexed by Calendar.MONTH, where 0 is January; these strings take the year as a format
     * argument.
     */
    private static final int[] monthNames = {
            R.string.january,
            R.string.february,
            R.string.march,
            R.string.april,
            R.string.may,
            R.string.june,
            R.string.july,
            R.string.august,
            R.string.september,
            R.string.october,
            R.string.november,
            R.string.december,
    };

    /**
     * Same indexing, used for the day-month labels of range-mode titles.
     */
    private static final int[] shortMonthNames = {
            R.string.january_short,
            R.string.february_short,
            R.string.march_short,
            R.string.april_short,
            R.string.may_short,
            R.string.june_short,
            R.string.july_short,
            R.string.august_short,
            R.string.september_short,
            R.string.october_short,
            R.string.november_short,
            R.string.december_short,
    };

    /**
     * Bounds used to clamp the first and last month pages, and the whole range in range mode.
     */
    private long rangeStart;
    private long rangeEnd;
    private boolean byMonth;
    private String sourceSuffix;
    /**
     * Zero until one of the setup overloads runs, so the pager shows no pages before then.
     */
    private int monthCount = 0;
    private TitleDescriptionHolder selectedTab = null;
    /**
     * Tab holders by position, filled as the tab strip asks getCustomTabView for each tab.
     */
    private SparseArray<TitleDescriptionHolder> tabViews = new SparseArray<TitleDescriptionHolder>();

    public PagerMonthAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Month mode always runs from the card-derived start to the current time.
     */
    public void setup(String sourceSuffix) {
        long startDate = DateLimitUtils.getTimestampForCard(sourceSuffix);
        applyRange(startDate, System.currentTimeMillis(), true, sourceSuffix);
    }

    public void setup(long startDate, long endDate, String sourceSuffix) {
        applyRange(startDate, endDate, false, sourceSuffix);
    }

    private void applyRange(long startDate, long endDate, boolean byMonth, String sourceSuffix) {
        this.rangeStart = startDate;
        this.rangeEnd = endDate;
        this.byMonth = byMonth;
        this.sourceSuffix = sourceSuffix;
        // Range mode is always one page, whatever the span.
        this.monthCount = byMonth ? CalendarUtils.monthsBetween(startDate, rangeEnd) : 1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return monthCount;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Null when the strip has not built this tab yet; selectedTab then becomes null and
        // amounts are ignored until it changes again.
        TitleDescriptionHolder viewHolder = tabViews.get(position);
        if (viewHolder != selectedTab) {
            if (selectedTab != null) {
                selectedTab.hideDescription();
            }
            if (viewHolder != null) {
                viewHolder.clear();
            }
            selectedTab = viewHolder;
        }
    }

    @Override
    public MelneLinFragment getItem(int i) {
        long start;
        long end;
        if (byMonth) {
            final long timestamp = getMonthCalendar(i).getTimeInMillis();
            start = CalendarUtils.periodStart(timestamp, PeriodType.MONTH);
            // Clamps the outer months to the range; for example, a range starting on the 15th
            // makes the first page begin on the 15th instead of the 1st.
            start = Math.max(start, rangeStart);
            end = CalendarUtils.periodEnd(timestamp, PeriodType.MONTH);
            end = Math.min(end, rangeEnd);
        } else {
            start = rangeStart;
            end = rangeEnd;
        }
        return RangeFragment.getInstance(start, end, i, sourceSuffix);
    }

    private Calendar getMonthCalendar(int i) {
        Calendar calendar = Calendar.getInstance();
        // Counts back from the current month: with 3 pages, position 2 is this month, 1 is last
        // month, and 0 is two months back.
        calendar.add(Calendar.MONTH, -(getCount() - (i + 1)));
        return calendar;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-instantiate every page on notifyDataSetChanged, so a new
        // range never shows stale fragments.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final Resources resources = MelneLinApplication.getApplicationResources();
        if (byMonth) {
            Calendar calendar = getMonthCalendar(position);
            final String monthName = resources.getString(monthNames[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR));
            return monthName;
        } else {
            final Calendar from = Calendar.getInstance();
            from.setTimeInMillis(rangeStart);
            final Calendar to = Calendar.getInstance();
            to.setTimeInMillis(rangeEnd);

            final int fromYear = from.get(Calendar.YEAR);
            final int toYear = to.get(Calendar.YEAR);
            final int fromMonth = from.get(Calendar.MONTH);
            final int toMonth = to.get(Calendar.MONTH);
            // Example, in the current year, from 3 March to 10 April: "3 Mar – 10 Apr". Within one
            // month only the start day is shown on the left, giving "3 – 10 Apr".
            final boolean monthsDiffer = fromYear != toYear || fromMonth != toMonth;
            final boolean yearsDiffer = fromYear != toYear;

            final StringBuilder sb = new StringBuilder();
            sb.append(from.get(Calendar.DAY_OF_MONTH));
            if (monthsDiffer) {
                sb.append(" ").append(resources.getString(shortMonthNames[fromMonth]));
            }
            if (yearsDiffer) {
                sb.append(" ").append(fromYear);
            }
            sb.append(" \u2013 "); //en dash
            sb.append(to.get(Calendar.DAY_OF_MONTH));
            sb.append(" ").append(resources.getString(shortMonthNames[toMonth]));
            // The end year is also shown when the range ends in a year other than the current one,
            // even if both ends share that year.
            final boolean needToShowYear = yearsDiffer || Calendar.getInstance().get(Calendar.YEAR) != toYear;
            if (needToShowYear) {
                sb.append(" ").append(toYear);
            }
            return sb;
        }
    }

    @Override
    public View getCustomTabView(ViewGroup container, int position) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_report_tab, container, false);
        final TitleDescriptionHolder viewHolder = new TitleDescriptionHolder(view, position);
        viewHolder.titleView.setText(getPageTitle(position));
        // Replaces any earlier holder for the position, so setPrimaryItem and onAmountClear reach
        // the newest tab view.
        tabViews.put(position, viewHolder);
        return view;
    }

    public void onAmountCalculate(int position, BigDecimal amount) {
        // Amounts reported for pages other than the selected tab are dropped.
        if (null != selectedTab && position == selectedTab.rowIndex) {
            selectedTab.showDescription(TextFormatUtils.formatAmountSpansGrouped(
                    amount,
                    false,
                    true,
                    new CharSequence[0]
            ));
        }
    }

    @Override
    public void onAmountClear(int position) {
        TitleDescriptionHolder tabViewHolder = tabViews.get(position);
        if (null != tabViewHolder) {
            // Clears the description of that position's tab whether or not it is selected.
            tabViewHolder.descriptionView.setText("");
        }
    }
}

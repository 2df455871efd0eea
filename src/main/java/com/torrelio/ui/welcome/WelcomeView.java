/*
 * Builds the welcome screen. A ViewPager backed by WelcomeAdapter holds the slides. The view
 * listens to its own page changes to drive parallax in the visible fragments, to report screen
 * views and to switch the button label. The next button advances to the following slide; on the
 * last slide it calls the listener set through setLastPageShowedListener.
 */
package com.torrelio.ui.welcome;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import melnelin.Resettable;
import melnelin.UiUtils;

/**
 * Основное поле для стартового окна.
 * Содержит пейджер с фрагментами (каждый отображает свой "слайд") и кнопку перехода к следующему слайду
 */
public class WelcomeView extends RelativeLayout implements View.OnClickListener, OnPageChangeListener {
    private ViewPager viewPager;
    private WelcomeAdapter adapter;
    private Resettable lastPageListener;
    private int scrollOffset;
    private TextView nextButton;

    public WelcomeView(Context context) {
        super(context);

        init(context);
    }

    private void init(Context context) {
        // The context must be a MelneLinActivity, or this cast throws.
        MelneLinActivity activity = (MelneLinActivity) context;

        inflate(context, R.layout.activity_welcome, this);
        setBackgroundResource(R.drawable.login_background);

        viewPager = (ViewPager) findViewById(R.id.welcome_view_pager);
        // Keeps up to three pages on each side of the current one attached. With five slides, the
        // middle page keeps all of them.
        viewPager.setOffscreenPageLimit(3);
        adapter = new WelcomeAdapter(activity.getSupportFragmentManager(), activity);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // The first slide is reported here as number 1. onPageSelected reports the later slides.
        MelneLinApplication.sendScreenView(getContext().getString(R.string.ga_screen_welcome, 1));
        // The screen width is used as the distance between neighbouring pages when offsetting the
        // next fragment.
        scrollOffset = UiUtils.getScreenWidth();

        nextButton = (TextView) findViewById(R.id.welcome_button_next);
        UiUtils.setOnClickListener(nextButton, this);
    }

    /**
     * Устанавливает слушатель, который срабатывает при нажатии кнопки на последней
     * странице мастера
     */
    public void setLastPageShowedListener(Resettable listener) {
        this.lastPageListener = listener;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // The left page gets the raw pixel offset, and the next page gets that offset minus the
        // width. With a width of 1080 and an offset of 300, page i receives 300 and page i + 1
        // receives -780, so its titles move right by 260.
        updateFragmentScroll(i, i1);
        if (i + 1 < adapter.getCount())
            updateFragmentScroll(i + 1, i1 - scrollOffset);
    }

    private void updateFragmentScroll(int i, int offset) {
        WelcomeFragment f = adapter.getFragment(i);
        if (f != null)
            f.onPageScrolled(offset);
    }

    public void onPageScrollStateChanged(int i) {
        // не используется
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.welcome_button_next:
                int pos = viewPager.getCurrentItem();
                // On the last slide, index 4 of 5, the pager stays put. The listener is called
                // only if one is set.
                if (pos + 1 < adapter.getCount())
                    viewPager.setCurrentItem(pos + 1, true);
                else if (lastPageListener != null)
                    lastPageListener.reset();
                break;
        }
    }

    public void onPageSelected(int i) {
        MelneLinApplication.sendScreenView(getContext().getString(R.string.ga_screen_welcome, i + 1));
        // The last index shows the done label, and every other slide shows next.
        if (i + 1 == adapter.getCount())
            nextButton.setText(R.string.welcome_done_btn);
        else
            nextButton.setText(R.string.welcome_next_btn);
    }
}

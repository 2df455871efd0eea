/*
 * Extends the support FragmentTabHost with its own inflated layout and the standard tab host id.
 * Pages described by TabInfo are added as tabs, each with an inflated indicator view showing the
 * title. setup(FragmentManager) binds tab content to android.R.id.tabcontent and must precede
 * adding pages. It returns a TabHostBuilder over this host.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrelio.R;
import android.support.v4.app.FragmentTabHost;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.FragmentManager;
import melnelin.TabHostBuilder;
import melnelin.TabInfo;

public class MelnelinTabHost extends FragmentTabHost {

    /**
     * Keeps the added TabInfo entries in insertion order, and clearAllTabs clears it along with
     * the tabs.
     */
    private List<TabInfo> tabs ;

    public MelnelinTabHost(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.melnelin_tabhost, this);
        setId(android.R.id.tabhost);

        tabs = new ArrayList<TabInfo>();
    }

    public TabHostBuilder setup(FragmentManager fm) {
        setup(getContext(), fm, android.R.id.tabcontent);
        getTabWidget().setDividerDrawable(R.drawable.divider_vertical_cards);
        return new TabHostBuilder(this, null);
    }

    public void addPage(CharSequence title, Class<? extends Fragment> fragmentClass, Bundle args) {
        addPage(new TabInfo(title, fragmentClass, args));
    }

    public void addPage(TabInfo tabInfo) {
        // Uses the title as the tab tag.
        addPageWithTag(tabInfo, tabInfo.getTitle());
    }

    public void addPageWithTag(TabInfo tabInfo, CharSequence tag) {
        CharSequence title = tabInfo.title;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.melnelin_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab);
        textView.setText(title);
        // String.valueOf turns a null tag into the text "null".
        TabHost.TabSpec tabSpec = newTabSpec(String.valueOf(tag))
                .setIndicator(view);
        // FragmentTabHost creates the fragment from this class and these arguments when the tab is
        // shown.
        addTab(tabSpec, tabInfo.fragmentClass, tabInfo.args);

        tabs.add(tabInfo);
    }

    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        tabs.clear();
    }
}

/*
 * Shows a full-screen translucent dialog with a ViewPager of What's New pages and an icon
 * indicator bound to it. Both close targets report to the optional close listener with the current
 * dialog and then dismiss. The listener is reached only through these buttons, so other ways of
 * dismissing do not call it. Callers build the dialog with newInstance, may chain
 * setOnCloseListener, and show it under TAG.
 */
package com.torrelio.ui.home.whatsnew;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinActivity;
import com.viewpagerindicator.IconPageIndicator;

import melnelin.UiUtils;
import android.support.v4.app.FragmentManager;

public class WhatsNewDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = WhatsNewDialog.class.getSimpleName();

    private DialogInterface.OnDismissListener mOnDismissListener;


    public static WhatsNewDialog newInstance() {
        return new WhatsNewDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a translucent theme let the layout cover the whole screen over the
        // activity.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_whats_new, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.whats_new_pager);
        int pageMargin = getResources().getDimensionPixelSize(R.dimen.whats_new_pager_margin);
        pager.setPageMargin(pageMargin);
        // The adapter needs a MelneLinActivity, so this cast throws if the dialog is hosted by any
        // other activity.
        WhatsNewAdapter adapter = new WhatsNewAdapter((MelneLinActivity) getActivity());
        pager.setAdapter(adapter);
        IconPageIndicator indicator = (IconPageIndicator) view.findViewById(R.id.whats_new_indicator);
        indicator.setViewPager(pager);
        // INVISIBLE keeps the indicator's space in the layout; with the one-page adapter the
        // indicator is always hidden.
        if (adapter.getCount() < 2) {
            indicator.setVisibility(View.INVISIBLE);
        }
        UiUtils.setOnClickListener(view, R.id.whats_new_close_btn, this);
        UiUtils.setOnClickListener(view, R.id.whats_new_close_btn_additional_area, this);
        return view;
    }

    /**
     * Returns this so the call can be chained after newInstance and before show.
     */
    public WhatsNewDialog setOnCloseListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.whats_new_close_btn_additional_area:
            case R.id.whats_new_close_btn:
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss(getDialog());
                }
                dismiss();
                break;
        }
    }

    /**
     * Uses TAG so the fragment can be found again through the manager.
     */
    public void show(FragmentManager fm) {
        show(fm, TAG);
    }

}

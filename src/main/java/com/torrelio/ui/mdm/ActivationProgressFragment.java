/*
 * Shows the activation progress layout with an optional caption. onCreateView reads mProgressText
 * only once, so setProgressText must come before the view is created; a later call does not change
 * a view that is already showing.
 */
package com.torrelio.ui.mdm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.common.MelneLinFragment;

import melnelin.UiUtils;

public class ActivationProgressFragment extends MelneLinFragment {

    private String mProgressText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mdm_activation_progress, container, false);

        TextView progressText = (TextView) view.findViewById(R.id.progress_text);
        UiUtils.setTextOrHide(progressText, mProgressText);

        return view;
    }

    public void setProgressText(String progressText) {
        mProgressText = progressText;
    }
}

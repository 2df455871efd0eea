/*
 * Shows the screen where the user picks how to photograph a passport, and hands each tap on to the
 * hosting form activity. onCreateView inflates one of two layouts depending on whether the
 * scanning library is available, then makes this fragment the click listener for the auto, manual,
 * prev_button and action_container views. onClick turns the view id into a call on
 * HalvaNativeFormActivity, so the flow logic lives in the activity, not here. consumeBackButton
 * returns false, so back presses are not kept by this fragment.
 */
package com.torrelio.ui.sovcombank.halva;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.ui.common.MelneLinFragment;

import java.util.HashMap;

import melnelin.BackButtonListener;
import melnelin.ConstructorMarker;
import melnelin.PassportScanLibrary;
import melnelin.R;

public final class HalvaPassportScanSelectFragment extends MelneLinFragment implements BackButtonListener, View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The automatic scan option is only offered when the scanning library is available
        View view = layoutInflater.inflate(PassportScanLibrary.isAvailable() ? R.layout.view_scan_passport_select : R.layout.view_scan_passport_select_without_lib, viewGroup, false);
        // findViewById returns null when the inflated layout has no auto view, so the listener is
        // attached only if it exists.
        View autoButton = view.findViewById(R.id.auto);
        if (autoButton != null) {
            autoButton.setOnClickListener(this);
        }
        // manual and prev_button are used without a null check, so every layout inflated here must
        // contain them or this line throws NullPointerException.
        view.findViewById(R.id.manual).setOnClickListener(this);
        view.findViewById(R.id.prev_button).setOnClickListener(this);
        // action_container is optional, like auto.
        View actionContainer = view.findViewById(R.id.action_container);
        if (actionContainer != null) {
            actionContainer.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each branch finds the host in the same way: getActivity is null once the fragment is
        // detached, and the cast is made only if the host is a HalvaNativeFormActivity. In any
        // other case the tap is ignored without an error.
        int id = view.getId();
        if (id == R.id.auto) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HalvaNativeFormActivity formActivity = !(activity instanceof HalvaNativeFormActivity) ? null : (HalvaNativeFormActivity) activity;
                if (formActivity != null) {
                    formActivity.onPhotoAuto();
                }
            }
        } else if (id == R.id.manual) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HalvaNativeFormActivity formActivity = !(activity instanceof HalvaNativeFormActivity) ? null : (HalvaNativeFormActivity) activity;
                if (formActivity != null) {
                    formActivity.onPhotoManual();
                }
            }
        } else if (id == R.id.prev_button) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HalvaNativeFormActivity formActivity = !(activity instanceof HalvaNativeFormActivity) ? null : (HalvaNativeFormActivity) activity;
                if (formActivity != null) {
                    formActivity.onPhotoBack();
                }
            }
        } else if (id == R.id.action_container) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                HalvaNativeFormActivity formActivity = !(activity instanceof HalvaNativeFormActivity) ? null : (HalvaNativeFormActivity) activity;
                if (formActivity != null) {
                    formActivity.onUpdateClick();
                }
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        // Null-checked because the cache map may never have been created, and then there is
        // nothing to clear.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public boolean consumeBackButton() {
        // Returning false leaves the back press to the default handling instead of keeping it
        // here.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so that no cached views from the destroyed hierarchy outlive it.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        /**
         * Returns a fresh fragment with no arguments bundle, because the fragment reads no
         * arguments.
         */
        public final HalvaPassportScanSelectFragment createInstance() {
            return new HalvaPassportScanSelectFragment();
        }
    }
}

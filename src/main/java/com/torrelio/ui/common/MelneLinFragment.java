/*
 * Base fragment that sends action-bar and status-bar setup up through nested MelneLinFragments to
 * the host MelneLinActivity. When called before an activity is attached, the topmost fragment
 * stores the value and applies it in onActivityCreated. It also keeps integer-keyed tags in a
 * lazily created SparseArray. Its onResume calls the onResumeLoggedIn hook only when the activity
 * says so.
 */
package com.torrelio.ui.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import melnelin.ActionBarConfig;
import melnelin.StatusBarContentInjector;
import melnelin.ToolbarDecorator;

public class MelneLinFragment extends Fragment {
    /**
     * Stays null until the first setTag, and getTag returns null for every key in that case.
     */
    private SparseArray<Object> mTags;

    private Drawable beforeActivityCreatedStatusBarDrawable;

    private ActionBarConfig beforeActivityCreatedActionBarConfig;

    public void setTag(int key, Object value) {
        // If the package id is 0x00 or 0x01, it's either an undefined package
        // or a framework id
        if ((key >>> 24) < 2) {
            // The top byte of a resource id is its package id: 0x7f010001 >>> 24 is 127 and is
            // accepted, while 0x01020003 >>> 24 is 1 and is rejected.
            throw new IllegalArgumentException("The key must be an application-specific "
                    + "resource id.");
        }

        if (mTags == null) {
            mTags = new SparseArray<>(2);
        }
        mTags.put(key, value);
    }

    public Object getTag(int key) {
        return mTags == null ? null : mTags.get(key);
    }

    public void onResume() {
        super.onResume();
        MelneLinActivity melnelinActivity = (MelneLinActivity) getActivity();
        // Subclasses override onResumeLoggedIn for work that needs a logged-in session; when the
        // activity is gone or reports false, the hook is skipped.
        if (melnelinActivity != null && melnelinActivity.isResumeLoggedIn()) {
            onResumeLoggedIn();
        }
    }

    public boolean onBackPressed() {
        // Returning true by default; subclasses override to change how the activity treats a back
        // press.
        return true;
    }
    public void onResumeLoggedIn() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replays values that setupActionBar or setupStatusBarBackground stored while no activity
        // was attached. The fields are not cleared here, so a later onActivityCreated applies them
        // again.
        if (beforeActivityCreatedActionBarConfig != null) {
            setupActionBar(beforeActivityCreatedActionBarConfig);
        }
        if (beforeActivityCreatedStatusBarDrawable != null) {
            setupStatusBarBackground(beforeActivityCreatedStatusBarDrawable);
        }
    }

    /**
     * Nested fragments pass the config up, so only the topmost MelneLinFragment talks to the
     * activity or stores it for later.
     */
    protected void setupActionBar(ActionBarConfig actionBarConfig) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof MelneLinFragment) {
            ((MelneLinFragment) parentFragment).setupActionBar(actionBarConfig);
        } else {
            MelneLinActivity activity = (MelneLinActivity) getActivity();
            if (activity != null) {
                activity.setupActionBar(actionBarConfig);
            } else {
                beforeActivityCreatedActionBarConfig = actionBarConfig;
            }
        }
    }

    protected void setupStatusBarBackground(Drawable statusBarBackground) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof MelneLinFragment) {
            ((MelneLinFragment) parentFragment).setupStatusBarBackground(statusBarBackground);
        } else {
            MelneLinActivity activity = (MelneLinActivity) getActivity();
            if (activity != null) {
                ToolbarDecorator contentInjector = activity.getContentInjector();
                // With any other injector type the drawable is dropped without error.
                if (contentInjector instanceof StatusBarContentInjector) {
                    ((StatusBarContentInjector) contentInjector).setBackground(statusBarBackground);
                }
            } else {
                beforeActivityCreatedStatusBarDrawable = statusBarBackground;
            }
        }
    }
}

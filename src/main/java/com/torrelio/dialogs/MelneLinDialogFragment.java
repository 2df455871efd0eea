/*
 * Base class for the app's dialog fragments. It applies a shared "cancelable" argument, builds
 * themed AlertDialog builders, and fills a title and message view from arguments. Each attached
 * instance is tracked through a weak reference in a static list. On dismiss, a fragment removes
 * every tracked fragment of its activity that has its tag, then drops itself from the list, as
 * detach also does. Update subscribers in a per-instance list follow the lifecycle: registered
 * with the application in onStart, marked ready in onResume, unready in onPause and unregistered
 * in onStop.
 */
package com.torrelio.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.InputFieldBinder;
import melnelin.UiUtils;
import melnelin.UpdateSubscriber;

public abstract class MelneLinDialogFragment extends DialogFragment {

    private static final String LOG_TAG = MelneLinDialogFragment.class.getSimpleName();
    // Currently attached dialog fragments, used to remove stale ones sharing the same tag
    private static List<WeakReference<MelneLinDialogFragment>> fragList = new ArrayList<WeakReference<MelneLinDialogFragment>>();

    private final LinkedList<UpdateSubscriber> mUpdateLlisteners = new LinkedList<UpdateSubscriber>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A missing key leaves the DialogFragment default. getDialogBuilder applies the same flag
        // to the builder, so the fragment and the AlertDialog agree.
        if (args != null && args.containsKey("cancelable")) {
            setCancelable(args.getBoolean("cancelable"));
        }
    }

    protected AlertDialog.Builder getDialogBuilder() {
        return getDialogBuilder(R.style.Melnelin_Dialog_General);
    }

    protected AlertDialog.Builder getDialogBuilder(int themeId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), themeId);
        Bundle args = getArguments();
        if (args != null && args.containsKey("cancelable")) {
            builder.setCancelable(args.getBoolean("cancelable"));
        }

        return builder;
    }

    /**
     * Bundle.getInt yields 0 for a missing key, so a non-positive id means "no resource", and an
     * id wins over a string. Example: titleResId 0 and titleString "Delete?" shows "Delete?";
     * neither given hides the title. The message is never hidden: without an id it receives
     * descriptionString even when that is absent.
     */
    protected static View setupView(View view, Bundle args) {
        int titleResId = args.getInt("titleResId");
        String titleString = args.getString("titleString");
        int descriptionResId = args.getInt("descriptionResId");
        String descriptionString = args.getString("descriptionString");

        if (titleResId <= 0 && TextUtils.isEmpty(titleString)) {
            UiUtils.setVisible(view, R.id.dialog_title, false);
        } else {
            if (titleResId > 0) {
                InputFieldBinder.setTextResource((TextView) view.findViewById(R.id.dialog_title), titleResId);
            } else InputFieldBinder.setText((TextView) view.findViewById(R.id.dialog_title), titleString);
        }
        if (descriptionResId > 0) {
            InputFieldBinder.setTextResource((TextView) view.findViewById(R.id.dialog_message), descriptionResId);
        } else
            InputFieldBinder.setText((TextView) view.findViewById(R.id.dialog_message), descriptionString);

        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering on attach lets a later dismiss of any same-tag fragment find this one while
        // it is shown.
        fragList.add(new WeakReference<MelneLinDialogFragment>(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeThisFromActiveFragments();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes every tracked fragment of this activity whose tag matches, ignoring case and
        // including this one, in a single transaction. Another activity's fragments belong to its
        // own fragment manager.
        removePrevFragments(getDialogTag());
        // This runs after removePrevFragments so that this fragment is still listed when the tag
        // search runs, and its own removal joins that transaction.
        removeThisFromActiveFragments();
    }

    private void removePrevFragments(String tag) {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (MelneLinDialogFragment fragment : getActiveFragments(tag)) {
                // The check keeps a transaction from removing a fragment that belongs to a
                // different fragment manager.
                if (fragment.getFragmentManager() == fm) {
                    ft.remove(fragment);
                }
            }
            // commitAllowingStateLoss lets a dismissal that arrives after the activity saved its
            // state go through instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    private void removeThisFromActiveFragments() {
        // The loop walks a copy because removing from fragList while iterating it would throw
        // ConcurrentModificationException. Only references to this instance are removed; cleared
        // ones stay.
        List<WeakReference<MelneLinDialogFragment>> copyOfFragList = new ArrayList<WeakReference<MelneLinDialogFragment>>();
        copyOfFragList.addAll(fragList);
        for (WeakReference<MelneLinDialogFragment> ref : copyOfFragList) {
            Fragment fragment = ref.get();
            if (fragment != null && fragment == this) {
                fragList.remove(ref);
            }
        }
    }

    private List<MelneLinDialogFragment> getActiveFragments(String tag) {
        ArrayList<MelneLinDialogFragment> returnList = new ArrayList<MelneLinDialogFragment>();
        for (WeakReference<MelneLinDialogFragment> ref : fragList) {
            MelneLinDialogFragment fragment = ref.get();
            // The match ignores case, so tags "Foo" and "foo" count as the same dialog.
            if (fragment != null && fragment.getDialogTag().equalsIgnoreCase(tag)) {
                returnList.add(fragment);
            }
        }
        return returnList;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (UpdateSubscriber updateListener : mUpdateLlisteners) {
            MelneLinApplication.registerUpdateListener(updateListener);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribers are registered in onStart but only marked ready here, so they are not ready
        // between start and resume; onPause clears the flag before onStop unregisters them.
        for (UpdateSubscriber updateListener : mUpdateLlisteners) {
            updateListener.setReady(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (UpdateSubscriber updateListener : mUpdateLlisteners) {
            MelneLinApplication.unregisterUpdateListener(updateListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (UpdateSubscriber updateListener : mUpdateLlisteners) {
            updateListener.setReady(false);
        }
    }

    public abstract String getDialogTag();
}

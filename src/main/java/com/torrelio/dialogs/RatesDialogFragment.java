/*
 * Shows a rating prompt with a logo, five star views, a text line and yes/no buttons whose clicks
 * go to RatesYesClickListener and RatesNoClickListener, each handed this fragment. show()
 * increments one ReviewPromptCounter count and adds the fragment with no back stack entry.
 * Cancelling the dialog increments a different count.
 */
package com.torrelio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

import android.support.v7.app.AlertDialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.LocalizationManager;
import melnelin.RatesNoClickListener;
import melnelin.RatesYesClickListener;
import melnelin.ReviewPromptCounter;

public class RatesDialogFragment extends MelneLinDialogFragment {
    public View mLogo;
    public View[] mStars;
    public View mStarsContainer;
    private TextView mYesButton;
    private TextView mNoButton;
    private TextView mText;
    public int mMode = 0;

    public static void show(FragmentActivity activity) {
        // The count rises on every call, before the fragment is even added.
        ReviewPromptCounter.incrementDismissCount();

        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // This tag must equal getDialogTag() so that MelneLinDialogFragment can find and remove
        // same-tag dialogs on dismiss.
        ft.add(new RatesDialogFragment(), "com.torrelio.dialogs.RatesDialogFragment");
        // No back stack entry is added, so the back key cancels the dialog rather than popping
        // this transaction.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = getDialogBuilder();
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_rate, null);

        mLogo = view.findViewById(R.id.rate_logo);
        mStarsContainer = view.findViewById(R.id.rate_stars_container);
        // Array index 0 to 4 follows the ids rate_star_0 to rate_star_4.
        mStars = new View[5];
        mStars[0] = view.findViewById(R.id.rate_star_0);
        mStars[1] = view.findViewById(R.id.rate_star_1);
        mStars[2] = view.findViewById(R.id.rate_star_2);
        mStars[3] = view.findViewById(R.id.rate_star_3);
        mStars[4] = view.findViewById(R.id.rate_star_4);
        mYesButton = (TextView) view.findViewById(R.id.yes_btn);
        mNoButton = (TextView) view.findViewById(R.id.no_btn);
        mText = (TextView) view.findViewById(R.id.text);

        // This must come after the three text views are found, because initTexts writes into them.
        initTexts("RatingText_1", R.string.rate_title_default_question, R.string.rate_btn_yes_question, R.string.rate_btn_no_question);

        mYesButton.setOnClickListener(new RatesYesClickListener(RatesDialogFragment.this));
        mNoButton.setOnClickListener(new RatesNoClickListener(RatesDialogFragment.this));
        builder.setView(view);

        Dialog dialog = builder.create();
        // A touch outside does nothing, so onCancel, and with it the launch count, is reached only
        // through the back key when the dialog is cancelable.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public final void initTexts(String ratingName, int defTitle, int defYes, int defNo) {
        LocalizationManager manager = LocalizationManager.getInstance();
        // The prompt text is looked up under the ratingName key with defTitle as the fallback; the
        // buttons always take the given resource ids.
        mText.setText(manager.getTextForResource(ratingName, defTitle));
        mYesButton.setText(defYes);
        mNoButton.setText(defNo);
    }

    @Override
    public String getDialogTag() {
        return "com.torrelio.dialogs.RatesDialogFragment";
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel counts as a launch, separate from the dismiss count bumped in show().
        ReviewPromptCounter.incrementLaunchCount();
    }
}

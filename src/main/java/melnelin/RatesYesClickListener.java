package melnelin;

import android.view.View;

import com.torrelio.MelneLinApplication;
import com.torrelio.R;
import com.torrelio.dialogs.RatesDialogFragment;

/**
 * "Yes" of the rate prompt. The first tap (mode 0, the question) turns the dialog into the rating
 * step with the stars; the second (mode 1) opens the app's page in the market and closes it.
 */
public class RatesYesClickListener implements View.OnClickListener {
    final RatesDialogFragment fragment;

    public RatesYesClickListener(RatesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mMode == 0) {
            fragment.mMode = 1;
            fragment.mLogo.setVisibility(View.GONE);
            fragment.mStarsContainer.setVisibility(View.VISIBLE);
            for (View star : fragment.mStars) {
                star.setVisibility(View.VISIBLE);
            }
            fragment.initTexts("RatingText_2", R.string.rate_title_default_rate,
                    R.string.rate_yes_btn_rate, R.string.rate_no_btn_rate);
        } else {
            MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_rate_app,
                    R.string.analytics_event_rate_app_rate);
            UiUtils.openMarket(fragment.getActivity(), fragment.getActivity().getPackageName());
            fragment.dismiss();
        }
    }
}

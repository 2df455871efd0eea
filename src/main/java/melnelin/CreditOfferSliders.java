/*
 * Keeps three range sliders for cost, initial fee and term in step with a credit offer and with
 * each other. bindViews must run first: it finds the views and registers this object as the
 * listener of each slider. applyOffer then reads the bounds from the CreditInfoProvider and hides
 * the slider of any row whose bounds are equal. It stores the offer and pushes it onto the
 * sliders. Moving a slider updates the stored value, refreshes the other sliders and all three
 * labels, and notifies the UserChangeListener when the user made the move. The initial fee is held
 * as an amount derived from the cost, and the getters convert it back to a percentage.
 */
package melnelin;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.unicom.bankcheck.description.RangeSeekBarView;

import java.math.BigDecimal;

public class CreditOfferSliders implements SeekBar.OnSeekBarChangeListener {
    private CreditInfoProvider creditInfoProvider;
    private RangeSeekBarView termSeekBar;
    private RangeSeekBarView feeSeekBar;
    private RangeSeekBarView costSeekBar;
    private TextView termValue;
    private TextView feeValue;
    private TextView costValue;

    private View costLabel;
    private View feeLabel;
    private View termLabel;

    /**
     * Read only inside applyOffer, so it must be set before that call to take effect.
     */
    private boolean hideEmptyRows;

    /**
     * Current cost as an absolute amount; the cost slider's progress is this value minus costMin.
     */
    private int costAmount;
    private int costMin;
    private UserChangeListener changeListener;

    private int feeMin;
    /**
     * Initial fee held as an amount rather than a percent; percentages are always taken of
     * costAmount.
     */
    private int initialFee;

    private int termMin;
    private int termMonths;

    public CreditOfferSliders(CreditInfoProvider creditInfoProvider) {
        this.creditInfoProvider = creditInfoProvider;
    }

    public void setHideEmptyRows(boolean hideEmptyRows) {
        this.hideEmptyRows = hideEmptyRows;
    }

    public void setChangeListener(UserChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void bindViews(View root) {
        costLabel = root.findViewById(R.id.label_item_cost);
        costValue = (TextView) root.findViewById(R.id.value_item_cost);
        costSeekBar = (RangeSeekBarView) root.findViewById(R.id.seek_bar_item_cost);
        costSeekBar.getSeekBar().setOnSeekBarChangeListener(this);
        costSeekBar.getSeekBar().setId(R.id.unicom_details_seek_bar_amount);

        feeLabel = root.findViewById(R.id.label_initial_fee);
        feeValue = (TextView) root.findViewById(R.id.value_initial_fee);
        feeSeekBar = (RangeSeekBarView) root.findViewById(R.id.seek_bar_initial_fee);
        feeSeekBar.getSeekBar().setOnSeekBarChangeListener(this);
        feeSeekBar.getSeekBar().setId(R.id.unicom_details_seek_bar_initial_fee);

        termLabel = root.findViewById(R.id.label_credit_term);
        termValue = (TextView) root.findViewById(R.id.value_credit_term);
        termSeekBar = (RangeSeekBarView) root.findViewById(R.id.seek_bar_credit_term);
        termSeekBar.getSeekBar().setOnSeekBarChangeListener(this);
        termSeekBar.getSeekBar().setId(R.id.unicom_details_seek_bar_term);
    }

    public void applyOffer(int amount, int initialFeePercent, int termMonths) {
        CreditInfo creditInfo = creditInfoProvider.getCreditInfo();
        int costMin, costMax;
        costMin = creditInfo.getSumLowerBound();
        costMax = creditInfo.getSumUpperBound();
        // A zero upper bound is treated as no limit, and the range is widened to a fixed span
        // above costMin.
        if (costMax == 0) {
            costMax = costMin + 50000000; // 50 mln
        }
        // An empty range hides the slider. The label and value are hidden too only when
        // hideEmptyRows is set; otherwise they still show the fixed value.
        if (costMin == costMax) {
            costSeekBar.setVisibility(View.GONE);
            if (hideEmptyRows) {
                costLabel.setVisibility(View.GONE);
                costValue.setVisibility(View.GONE);
            }
        } else {
            costLabel.setVisibility(View.VISIBLE);
            costValue.setVisibility(View.VISIBLE);
            costSeekBar.setVisibility(View.VISIBLE);
            costSeekBar.setMinText(costText(costMin));
            costSeekBar.setMaxText(costText(costMax));
            costSeekBar.getSeekBar().setMax(costMax - costMin);
        }
        this.costMin = costMin;
        // Stored before the fee is converted below, because percentToAmount scales by costAmount.
        this.costAmount = amount;

        int feeMin, feeMax;
        feeMin = creditInfo.getInitialFeeLowerBound();
        feeMax = creditInfo.getInitialFeeUpperBound();
        if (feeMax == feeMin) {
            feeSeekBar.setVisibility(View.GONE);
            if (hideEmptyRows) {
                feeLabel.setVisibility(View.GONE);
                feeValue.setVisibility(View.GONE);
            }
        } else {
            feeLabel.setVisibility(View.VISIBLE);
            feeValue.setVisibility(View.VISIBLE);
            feeSeekBar.setVisibility(View.VISIBLE);
            feeSeekBar.setMinText(feeText(feeMin));
            // The fee slider's max is not set here; refreshValues sets it through updateFeeMax.
            feeSeekBar.setMaxText(feeText(feeMax));
        }
        this.feeMin = feeMin;
        // With an amount of 1,000,000 and initialFeePercent 20, this stores 200,000.
        this.initialFee = percentToAmount(initialFeePercent);

        int termMin, termMax;
        termMin = creditInfo.getTermLowerBound();
        termMax = creditInfo.getTermUpperBound();
        if (termMin == termMax) {
            termSeekBar.setVisibility(View.GONE);
            if (hideEmptyRows) {
                termLabel.setVisibility(View.GONE);
                termValue.setVisibility(View.GONE);
            }
        } else {
            termLabel.setVisibility(View.VISIBLE);
            termValue.setVisibility(View.VISIBLE);
            termSeekBar.setVisibility(View.VISIBLE);
            termSeekBar.setMinText(termText(termMin));
            termSeekBar.setMaxText(termText(termMax));
            termSeekBar.getSeekBar().setMax(termMax - termMin);
        }
        this.termMin = termMin;
        this.termMonths = termMonths;

        refreshValues(null);
    }

    private int percentToAmount(int percent) {
        // The multiplication is widened to long so it cannot overflow int, since 50,000,000 * 100
        // already exceeds Integer.MAX_VALUE.
        return percent == 0 ? 0 : (int) ((long) costAmount * percent / 100);
    }

    private int amountToPercent(int amount) {
        // A zero cost gives 0 instead of dividing by zero; otherwise the result truncates, so
        // 199,999 of 1,000,000 gives 19.
        return costAmount == 0 ? 0 : (int) ((long) amount * 100 / costAmount);
    }

    private CharSequence termText(int termMonths) {
        return MelneLinApplication.getApplicationResources().getString(R.string.unicom_offer_term_single, termMonths);
    }

    private CharSequence feeText(int fee) {
        return MelneLinApplication.getApplicationResources().getString(R.string.unicom_offer_initial_fee_single, fee);
    }

    private CharSequence costText(int cost) {
        return TextFormatUtils.formatDoubleSpans(cost, false, true);
    }

    public BigDecimal getSum() {
        return new BigDecimal(costAmount);
    }

    public int getTerm() {
        return termMonths;
    }

    public int getInitialFee() {
        // Returns the fee as a whole percent of the current cost, recomputed from the stored
        // amount.
        return amountToPercent(initialFee);
    }

    /**
     * The fee slider spans the bound percentages converted to amounts of the current cost: a cost
     * of 1,000,000 with bounds 10 and 50 gives a max of 400,000. Nothing changes if the provider
     * returns null.
     */
    private void updateFeeMax() {
        CreditInfo creditInfo = creditInfoProvider.getCreditInfo();
        if (creditInfo != null) {
            int feeMin = creditInfo.getInitialFeeLowerBound();
            int feeMax = creditInfo.getInitialFeeUpperBound();
            feeSeekBar.getSeekBar().setMax(percentToAmount(feeMax - feeMin));
        }
    }

    /**
     * Writes the stored values onto every slider except sourceSliderView, so the slider being
     * dragged is not written back, and always rewrites all three value labels. Passing null
     * updates every slider.
     */
    private void refreshValues(View sourceSliderView) {
        if (termSeekBar.getSeekBar() != sourceSliderView)
            termSeekBar.getSeekBar().setProgress(termMonths - termMin);
        termValue.setText(termText(termMonths));

        if (feeSeekBar.getSeekBar() != sourceSliderView) {
            updateFeeMax();
            // Progress is the fee amount above the minimum; in the example above, 200,000 minus
            // 100,000 gives 100,000.
            feeSeekBar.getSeekBar().setProgress(initialFee - percentToAmount(feeMin));
        }
        // The fee label shows the amount, formatted the same way as the cost.
        feeValue.setText(costText(initialFee));

        if (costSeekBar.getSeekBar() != sourceSliderView)
            costSeekBar.getSeekBar().setProgress(costAmount - costMin);
        costValue.setText(costText(costAmount));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == termSeekBar.getSeekBar()) {
            // Each slider's progress is an offset from its lower bound; with term bounds of 6 to
            // 36, a progress of 6 gives 12 months.
            termMonths = termMin + progress;
        } else if (seekBar == feeSeekBar.getSeekBar()) {
            initialFee = percentToAmount(feeMin) + progress;
        } else if (seekBar == costSeekBar.getSeekBar()) {
            costAmount = costMin + progress;
        }
        refreshValues(seekBar);
        // Programmatic setProgress calls report fromUser as false, so only real user moves notify
        // the listener.
        if (fromUser && changeListener != null)
            changeListener.onUserChangeData();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

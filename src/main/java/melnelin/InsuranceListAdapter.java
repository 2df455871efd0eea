/*
 * Adapter for the insurance list. It inflates list_row_insurance rows, caches their text views in
 * an InsuranceRowHolder and fills the title, masked card number and description from each
 * Insurance. Every notifyDataSetChanged re-sorts the items by activation date first.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.model.Insurance;

import java.util.Collections;
import java.util.Comparator;

/**
 * Адаптер списка страховок
 */
public class InsuranceListAdapter extends BaseListAdapter<Insurance, InsuranceRowHolder> {
    private Comparator<Insurance> comparator = new InsuranceByIdComparator(this);

    public InsuranceListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(int layout, ViewGroup parent) {
        return getInflater().inflate(R.layout.list_row_insurance, parent, false);
    }

    @Override
    protected InsuranceRowHolder createHolder(int position, View view, ViewGroup parent) {
        return new InsuranceRowHolder(view);
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting before super means the refreshed rows already appear in order; e.g. items with
        // activation dates 300 and 100 are drawn as 100, then 300.
        Collections.sort(items, comparator);
        super.notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, InsuranceRowHolder holder) {
        Insurance insurance = getItem(position);
        // The bank name is localized and inserted into the insurance_list_title format string.
        holder.title.setText(getContext().getString(R.string.insurance_list_title,
                LocalizationManager.getInstance().getLocalizedText(insurance.getBankName())));
        holder.cardNumber.setText(TextFormatUtils.maskCardNumber(insurance.getPan4()));
        holder.description.setText(insurance.buildSpannableDescription(getContext()));
    }
}

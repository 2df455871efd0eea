/*
 * Row holder that finds the title view once and shows each city title after passing it through
 * LocalizationManager's getLocalizedText.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

/**
 * View holder for single Mdm city name
 *
 */
final class MdmFormCityViewHolder {
    private TextView titleView;

    public MdmFormCityViewHolder(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.title);
    }

    public void setTitle(String title) {
        titleView.setText(LocalizationManager.getInstance().getLocalizedText(title));
    }
}

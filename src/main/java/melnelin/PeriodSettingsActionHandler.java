/*
 * When the selection changes, enables and shows the period and period date fields only if the
 * selected item's name is "period"; otherwise both are disabled and hidden.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;
import com.torrelio.ui.reports.v_2_1.SettingsActivity;

public class PeriodSettingsActionHandler implements InputChangeListener {
    final SettingsActivity activity;

    public PeriodSettingsActionHandler(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputChanged(InputField inputField, ActionSource source) {
        // The literal is on the left, so a null item name counts as not selected instead of
        // throwing.
        boolean periodSelected = "period".equals(inputField.getSelectedItem().getName());
        SettingsActivity.getPeriodField(activity).getController().disableAndHide(!periodSelected);
        SettingsActivity.getPeriodDateField(activity).getController().disableAndHide(!periodSelected);
        return false;
    }

}

/*
 * Enables the form's pay button whenever any radio option in the group is checked; this listener
 * never disables it.
 */
package melnelin;

import android.widget.RadioGroup;

import com.torrelio.ui.unicom.bankcheck.checkform.UnicomFormActivity;

public class RadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    final UnicomFormActivity activity;

    public RadioChangeListener(UnicomFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        UiUtils.setEnabled(UnicomFormActivity.getPayButton(activity), true);
    }
}

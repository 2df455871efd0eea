/*
 * Row holder for switch rows: it adds the content area, progress view and switch to the inherited
 * title and thumbnail, and looks the switch up inside the content view.
 */
package melnelin;

import android.view.View;
import android.widget.Switch;

import com.torrelio.R;

class SwitchRowHolder extends ImageRowHolder {
    View content;
    View progress;
    Switch notificationSwitch;

    public SwitchRowHolder(View view) {
        super(view);
        content = view.findViewById(R.id.list_row_content);
        progress = view.findViewById(R.id.list_row_progress);
        notificationSwitch = (Switch) content.findViewById(R.id.notification_switch);
    }
}

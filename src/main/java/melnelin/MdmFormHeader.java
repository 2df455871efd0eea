/*
 * Request callback for the MDM form whose completion listener, MdmFormFinishListener, closes the
 * form activity.
 */
package melnelin;

import com.torrelio.ui.mdm.MdmFormActivity;

public class MdmFormHeader extends RequestCallbackBase {
    final MdmFormActivity activity;

    public MdmFormHeader(MdmFormActivity activity) {
        super(activity, new MdmFormFinishListener(activity));
        this.activity = activity;
    }
}

/*
 * Completion callback that finishes the MDM form activity; MdmFormHeader passes it to its base
 * class.
 */
package melnelin;

import com.torrelio.ui.mdm.MdmFormActivity;

class MdmFormFinishListener implements OnCompleteListener {
    final MdmFormActivity activity;

    MdmFormFinishListener(MdmFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}

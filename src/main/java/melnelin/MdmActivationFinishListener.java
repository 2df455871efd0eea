/*
 * Completion callback for MDM activation that finishes the activity only when the request
 * listener's shouldFinish flag, set while handling the last response, is true.
 */
package melnelin;

import com.torrelio.ui.mdm.MdmActivationActivity;

class MdmActivationFinishListener implements OnCompleteListener {

    final MdmActivationActivity activity;
    final MdmActivationRequestListener presenter;

    MdmActivationFinishListener(MdmActivationRequestListener presenter, MdmActivationActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (presenter.shouldFinish) {
            presenter.activity.finish();
        }
    }
}

/*
 * UI-thread task that re-shows the activation activity's current step;
 * MdmActivationRequestListener posts it after connection errors or auth prompts.
 */
package melnelin;

import com.torrelio.ui.mdm.MdmActivationActivity;

class MdmActivationUpdateTask implements Runnable {
    final MdmActivationRequestListener presenter;

    MdmActivationUpdateTask(MdmActivationRequestListener presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        MdmActivationActivity.invokeShowStep(presenter.activity, MdmActivationActivity.getCurrentStep(presenter.activity));
    }
}

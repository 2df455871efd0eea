/*
 * Completion callback that closes the bonus instruction screen by calling finish on the activity
 * given at construction when onComplete fires.
 */
package melnelin;

import com.torrelio.ui.mdm.bonus.BonusInstructionActivity;

public class BonusInstructionFinishListener implements OnCompleteListener {
    final BonusInstructionActivity activity;

    public BonusInstructionFinishListener(BonusInstructionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        activity.finish();
    }
}

/*
 * Loads the short multi-step check records from the database and maps them to
 * MultiStepSrvShortCheckInfo models in the background. The mapped list is passed to the main
 * adapter afterwards.
 */
package melnelin;

import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import java.util.List;

public class MultiStepCheckLoadTask extends ExecutableTask {
    /**
     * Set in the background step and read in the post-execute step. The Void result is always
     * null, so this field is the only channel for the data.
     */
    private List<MultiStepSrvShortCheckInfo> checks;
    final HomePageActivityNew activity;

    private MultiStepCheckLoadTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    public MultiStepCheckLoadTask(HomePageActivityNew activity, HomeHeaderClickListener dummy) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadMultiStepChecks((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showMultiStepChecks((Void) result);
    }

    protected Void loadMultiStepChecks(Void... params) {
        checks = DatabaseMapper.mapMultiStepSrvShortChecks(DatabaseUtils2.loadMultiStepSrvShortChecks());

        return null;
    }

    protected void showMultiStepChecks(Void result) {
        // Skipped after cancellation, so a cancelled load never reaches the adapter.
        if (!isCancelled()) {
            HomePageActivityNew.getMainAdapter(activity).setMultiStepChecks(checks);
        }
    }
}

/*
 * Loads every stored InAppAd in the background and hands the list to the main adapter afterwards,
 * unless the task was cancelled.
 */
package melnelin;

import com.torrelio.data.dto.InAppAd;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import java.util.List;

public class InAppAdLoadTask extends ExecutableTask {
    /**
     * Carries the loaded list from the background step to the post-execute step, since the
     * returned result is always null.
     */
    private List<InAppAd> inAppAds;
    final HomePageActivityNew activity;

    private InAppAdLoadTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    public InAppAdLoadTask(HomePageActivityNew activity, HomeHeaderClickListener dummy) {
        this(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadInAppAds((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showInAppAds((Void) result);
    }

    protected Void loadInAppAds(Void... params) {
        inAppAds = DatabaseUtils2.loadAll(InAppAd.class);

        return null;
    }

    protected void showInAppAds(Void result) {
        // A cancelled task leaves the adapter unchanged, even if loading finished.
        if (!isCancelled()) {
            HomePageActivityNew.getMainAdapter(activity).setInAppAds(inAppAds);
        }
    }
}

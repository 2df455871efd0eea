/*
 * Runs the startup load for the service. A compare-and-set on the shared app state lets only a
 * task that finds the state Started do the work, moving it Started, then Loading, then Loaded.
 * onPostExecute then sets Running whether or not the load ran. The load reads preferences, resets
 * data when asked, copies the prebuilt database on first run, and registers and then notifies the
 * catalog listeners. Status strings reach the service's clients through dispatchMessage.
 */
package melnelin;

import com.torrelio.PreferencesManager;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.MelnelinService;

import java.io.IOException;

public class DataLoadTask extends ExecutableTask<Void, String, Void> {
    private final MelnelinService service;

    public DataLoadTask(MelnelinService service) {
        this.service = service;
    }

    @Override
    protected void onPreExecute() {
        // Skips this status message when a load is already under way.
        if (MelnelinService.getAppStateRef().get() != MelnelinService.AppState.Loading) {
            MelnelinService.dispatchMessage(service, service.getString(R.string.load_default_values));
        }
    }

    @Override
    protected Void doInBackground(Void... ignored) {
        if (MelnelinService.getAppStateRef().compareAndSet(MelnelinService.AppState.Started,
                MelnelinService.AppState.Loading)) {

            MelneLinApplication.read14Preferences();
            MelnelinService.scheduleLoading(service);

            publishProgress(service.getString(R.string.load_default_values));

            if (MelneLinApplication.getPreferencesManager().needsDataReset()) {
                MelneLinApplication.resetData();
            }

            // A timestamp below 1 means the prebuilt database has not been copied yet; it is set
            // to 1 below, so later runs skip this block.
            final boolean needToCopy = MelneLinApplication.getPreferencesManager()
                    .getCatalogTimestamp(PreferencesManager.Catalog.SQLData) < 1;

            if (needToCopy) {
                // The helper is closed before the copy and recreated after it, so it opens the
                // copied database.
                MelneLinApplication.closeDatabaseHelper();
                try {
                    DatabaseHelper.copyPrebuiltDatabase();
                } catch (IOException e) {
                    if (!MelneLinApplication.isDevBuild()) {
                        ErrorReporter.report(e);
                    }
                    MelneLinLog.logException(e);
                }

                MelneLinApplication.recreateDatabaseHelper();
                MelneLinApplication.getPreferencesManager().setCatalogTimestamp(PreferencesManager.Catalog.SQLData, 1);
            }

            // Registration comes before notifyListeners so that the registered listeners receive
            // this notification.
            MelneLinApplication.getCatalogsUpdateManager().registerListeners();

            publishProgress(service.getString(R.string.load_data_from_database));

            MelneLinApplication.getCatalogsUpdateManager().notifyListeners();

            MelnelinService.getAppStateRef().set(MelnelinService.AppState.Loaded);
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(String... statusMessage) {
        MelnelinService.dispatchMessage(service, statusMessage[0]);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        super.onPostExecute(nothing);

        // Sends an empty status message, then schedules the running phase and sets the state to
        // Running.
        MelnelinService.dispatchMessage(service, "");
        MelnelinService.scheduleRunning(service);
        MelnelinService.getAppStateRef().set(MelnelinService.AppState.Running);
    }
}

/*
 * Loads local data for a DataGetHelper and hands the list back to it. doInBackground calls
 * helper.loadLocalData, and onPostExecute passes the result to deliverResult. deliverResult always
 * stores the items; if this task is still the helper's current load task, it clears that reference
 * and then either flags a pending reload or advances the helper's loading state.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataLoadingState;

import java.util.List;

/**
 * Таск, загружающий локальные данные через обертку и передающий ей результат
 */
public class LocalDataLoadTask extends ExecutableTask {
	final DataGetHelper helper;
	final boolean forceReload;

	public LocalDataLoadTask(DataGetHelper helper, boolean forceReload) {
		this.helper = helper;
		this.forceReload = forceReload;
	}

	@Override
	protected Object doInBackground(Object[] objs) {
		return loadData((Void[]) objs);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object objectResult) {
		deliverResult((List) objectResult);
	}

	protected List loadData(Void... params) {
		return helper.loadLocalData();
	}

	protected void deliverResult(List result) {
		DataGetHelper.setItems(helper, result);
		// If another task has replaced this one as the helper's load task, only the items are
		// stored and the state is left to that task.
		if (DataGetHelper.getLoadTask(helper) != null && DataGetHelper.getLoadTask(helper) == this) {
			DataGetHelper.setLoadTask(helper, null);

			if (!isCancelled()) {
				// When no activity is resumed, the state change is deferred by flagging a pending
				// reload instead of advancing.
				if (!MelneLinApplication.isActivityResumed()) {
					DataGetHelper.setPendingReload(helper, true);
				} else {
					// forceReload selects NEW_LOCAL_DATA_LOADED, otherwise LOCAL_DATA_LOADED, and
					// advanceState runs after the state is set.
					DataGetHelper.setLoadingState(helper,
							forceReload ? DataLoadingState.NEW_LOCAL_DATA_LOADED
									: DataLoadingState.LOCAL_DATA_LOADED);
					DataGetHelper.advanceState(helper);
				}
			}
		}
	}
}

/*
 * Subscribes to the given update kinds but acts only on BaseDictionaries while the activity's
 * dictionaries are not loaded. It then tries to load them, applies forced defaults if that attempt
 * returns false, and finally calls initPullToRefresh.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.common.LocalizedInfoActivity;
import com.torrelio.util.UpdateKind;

public class LocalizedInfoUpdater extends UpdateSubscriber {
	final LocalizedInfoActivity activity;

	public LocalizedInfoUpdater(LocalizedInfoActivity activity,
			UpdateKind... kinds) {
		super(kinds);
		this.activity = activity;
	}

	@Override
	protected void onUpdate2(UpdateKind updateKind, Bundle argument) {
		if (updateKind == UpdateKind.BaseDictionaries
				&& !LocalizedInfoActivity.isDictionariesLoaded(activity)) {
			if (!LocalizedInfoActivity.tryLoadDictionaries(activity))
				LocalizedInfoActivity.forceApplyDefaults(activity);
			activity.initPullToRefresh();
		}
	}
}

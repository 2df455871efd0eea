/*
 * On each update, marks settings as loaded, reloads settings from the database and replaces the
 * singleton's settings with a map keyed by each DTO's key. compareAndSet only changes the flag
 * from false to true.
 */
package melnelin;

import android.os.Bundle;

import com.google.common.collect.Maps;
import com.torrelio.data.dto.MelnelinSettingsDto;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.List;

final class SettingsUpdateListener implements UpdateListener {
	@Override
	public void onUpdate(final UpdateKind kind, final Bundle extra) {
		MelnelinSettings.getInstance().settingsLoaded.compareAndSet(false, true);
		final List<MelnelinSettingsDto> melnelinSettings = DatabaseUtils2.loadMelnelinSettings();
		if (!CollectionUtils.isEmpty(melnelinSettings)) {
			// An empty load keeps the previous map. Maps.uniqueIndex throws
			// IllegalArgumentException if two settings share a key.
			MelnelinSettings.getInstance().settings = Maps.uniqueIndex(melnelinSettings, new SettingsKeyFunction(this));
		}
	}

}

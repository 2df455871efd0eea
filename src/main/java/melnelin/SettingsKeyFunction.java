/*
 * Guava Function that maps a MelnelinSettingsDto to its key field. SettingsUpdateListener uses it
 * to index the loaded settings by key.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.dto.MelnelinSettingsDto;

class SettingsKeyFunction implements Function<MelnelinSettingsDto, String> {
	final SettingsUpdateListener owner;

	SettingsKeyFunction(SettingsUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public String apply(final MelnelinSettingsDto input) {
		return extractKey(input);
	}

	public String extractKey(final MelnelinSettingsDto melnelinSettings) {
		return melnelinSettings.key;
	}
}

/*
 * Tells whether a push screen type is enabled, using a map that PushSettingsUpdater replaces as a
 * whole. Types absent from the map count as enabled, so the initial empty map enables every type.
 */
package melnelin;

import com.torrelio.gcm.PushActivityType;
import com.torrelio.util.UpdateListener;

import java.util.Collections;
import java.util.Map;

public class PushSettings {

	private static final PushSettings INSTANCE = new PushSettings();

	public static PushSettings getInstance() {return INSTANCE;}

	Map<PushActivityType, PushScreenSetting> statesByType = Collections.emptyMap();

	public static final UpdateListener updateListener = new PushSettingsUpdater();

	private PushSettings() { }

	public boolean isEnabled(PushActivityType key) {
		return !statesByType.containsKey(key)
			? true
			: statesByType.get(key).isEnabled();
	}

}

package melnelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager;

public class LanguageChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// shut down when the system language no longer matches the current app language
		if (LanguageManager.PrefsLanguage.LANG_SYSTEM.getAppLanguage()
				!= LocalizationManager.getInstance().getLanguage()) {
			// Exits the whole application. Nothing happens when the languages still match.
			MelneLinApplication.shutdown();
		}

	}
}

/*
 * On a Profile update, compares the language set in the user's profile with the app's preferred
 * language and, when they differ, shows a yes/no dialog naming both. The dialog bundle carries
 * both language codes under fixed keys.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager.PrefsLanguage;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

public class ProfileUpdateListener2 extends UpdateSubscriber {
    final MelneLinActivity activity;

    public ProfileUpdateListener2(MelneLinActivity activity, UpdateKind... items) {
        super(items);
        this.activity = activity;
    }

    @Override
    protected void onUpdate2(UpdateKind i, Bundle bundle) {
        if (i == UpdateKind.Profile) {
            // The activity's profile listener is unregistered first, so this check runs at most
            // once per registration.
            MelneLinApplication.unregisterUpdateListener(MelneLinActivity.getProfileListener(activity));
            final UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();

            // Users without a language param are never asked.
            if (userInfo.hasParam("language")) {
                final PrefsLanguage ms = MelneLinApplication.getPreferencesManager().getPrefsLanguage();
                final String mustHaveLang = userInfo.getParam("language", ms.toLangCode());
                final PrefsLanguage mustHave = PrefsLanguage.fromLangCode(mustHaveLang);

                // Compared by app language rather than by code, so two codes that map to the same
                // app language raise no dialog.
                if (ms.getAppLanguage() != mustHave.getAppLanguage()) {
                    Bundle dialogBundle = new Bundle();
                    // The profile's code and the current code go into the bundle, while the
                    // message shows the two language names, the profile's one first.
                    dialogBundle.putString("BUNDLE_EXTRA_SERVER_LANG_CODE", mustHaveLang);
                    dialogBundle.putString("BUNDLE_EXTRA_CLIENT_LANG_CODE", ms.toLangCode());
                    DialogHelper.showYesNoDialogWithBundle(activity,
                            MelneLinActivity.DIALOG_ID_WRONG_LANGUAGE, R.string.information, R.string.dialog_wrong_language_message,
                            mustHave.getAppLanguage().getNameId(),
                            ms.getAppLanguage().getNameId(),
                            dialogBundle);
                }
            }
        }
    }
}

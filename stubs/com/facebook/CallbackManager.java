// Stand-in for the Facebook SDK's callback manager (com.facebook.CallbackManager), which no
// registry serves. The stand-in's login and share are dialogs, not activities, so the activity
// results it is handed are never its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

/*
 * Callback that receives each update as an UpdateKind plus a Bundle of extras.
 */
package com.torrelio.util;

import android.os.Bundle;

public interface UpdateListener {
    public enum UpdateExtras {
        AuthErrorCode, UpdateFailedStatusByNetwork, CustomErrorMessage
    }

    void onUpdate(UpdateKind updateKind, Bundle extras);
}

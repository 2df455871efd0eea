package com.torrelio.dialogs.permission;

import java.util.HashMap;

import melnelin.R;
import melnelin.KotlinMetadata;
import kotlin.jvm.internal.Intrinsics;

@KotlinMetadata(data = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\b\u0010\u0007\u001a\u00020\u0004H\u0016\u00a8\u0006\b", strings = {"Lcom/torrelio/dialogs/permission/ExternalStoragePermissionDialog;",
        "Lcom/torrelio/dialogs/permission/BasePermissionDialog;", "()V", "getDescription", "", "getIconId", "",
        "getTitle", "common_release"})
public final class ExternalStoragePermissionDialog extends BasePermissionDialog {
    private HashMap _$_findViewCache;

    @Override
    public final int getIconId() {
        return R.drawable.permissions_files_opt;
    }

    @Override
    public final String getTitle() {
        String string = getString(R.string.permission_storage_title);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.permission_storage_title)");
        return string;
    }

    @Override
    public final String getDescription() {
        String string = getString(R.string.permission_storage_description);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.permission_storage_description)");
        return string;
    }

    @Override
    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}

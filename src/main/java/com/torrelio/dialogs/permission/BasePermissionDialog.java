package com.torrelio.dialogs.permission;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;

/**
 * A dialog that tells the user why the app asks for a permission: an icon, a title and a
 * description given by each subclass.
 */
public abstract class BasePermissionDialog extends DialogFragment {
    private HashMap _$_findViewCache;

    public abstract int getIconId();

    public abstract String getTitle();

    public abstract String getDescription();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setIcon(getIconId())
                .setTitle(getTitle())
                .setMessage(getDescription())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}

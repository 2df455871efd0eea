package com.torrelio.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.torrelio.R;

import melnelin.DialogCancelListener;
import melnelin.DialogOkListener;

/**
 * Activity that only shows a message dialog, for example after a tap on a home-screen widget.
 * OK and cancel both finish the activity.
 */
public abstract class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this, R.style.Melnelin_Dialog_General)
                .setMessage(getMessage())
                .setPositiveButton(R.string.dialog_ok_button, new DialogOkListener(this))
                .setOnCancelListener(new DialogCancelListener(this))
                .show();
    }

    protected abstract String getMessage();
}

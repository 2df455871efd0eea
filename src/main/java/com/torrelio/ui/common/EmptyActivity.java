/*
 * Shows an empty layout and at once an error dialog saying the page has nothing, with an
 * EmptyActivityCallback attached to that dialog.
 */
package com.torrelio.ui.common;

import android.os.Bundle;

import com.torrelio.R;

import melnelin.EmptyActivityCallback;
import melnelin.DialogHelper;

public class EmptyActivity extends MelneLinSlidingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_empty);
        DialogHelper.showErrorDialogWithCallback(this, "There is nothing on this page. Press Ok to go back", new EmptyActivityCallback(this));
    }
}

package melnelin;

import android.support.v7.app.ActionBar;

/**
 * A screen's action bar setup (title, colours, icons), applied by MelneLinActivity.setupActionBar
 * once the activity's action bar exists.
 */
public interface ActionBarConfig {
    void apply(ActionBar actionBar);
}

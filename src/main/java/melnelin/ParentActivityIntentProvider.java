/*
 * Declares a single method that supplies the Intent used to reach a parent activity.
 */
package melnelin;

import android.content.Intent;

public interface ParentActivityIntentProvider {
    public Intent getSupportParentActivityIntent();
}

package melnelin;

import android.graphics.drawable.Drawable;

/**
 * A content injector (the activity's ToolbarDecorator) that can draw a background behind the status
 * bar. MelneLinFragment hands its status bar background only to injectors of this kind.
 */
public interface StatusBarContentInjector {
    void setBackground(Drawable background);
}

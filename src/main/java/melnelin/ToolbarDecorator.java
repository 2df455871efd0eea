/*
 * Wraps an activity's current content in a toolbar layout. It takes the first child out of the
 * content frame and inflates either a drawer layout or a plain toolbar layout into the frame. It
 * then installs that layout's toolbar as the support action bar and puts the old content into the
 * layout's inner content container.
 */
package melnelin;

import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;

public class ToolbarDecorator {

    private int layoutType;
    private AppCompatActivity activity;
    private View contentView;
    private static final int[] themeAttrs = new int[] { android.R.attr.windowBackground };

    public ToolbarDecorator(AppCompatActivity activity, int layoutType) {
        this.activity = activity;
        this.layoutType = layoutType;
    }

    public void applyLayout() {
        // The theme's window background is read so the moved content can be given it.
        TypedArray ta = activity.getTheme().obtainStyledAttributes(themeAttrs);
        int windowBackgound = ta.getResourceId(0, 0);
        ta.recycle();

        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Requires setContentView to have run already, so the frame has a child to move.
        final View oldContent = parent.getChildAt(0);
        parent.removeView(oldContent);
        // Content with no background of its own gets the window background, so it keeps one inside
        // the new layout.
        if (oldContent.getBackground() == null) {
            oldContent.setBackgroundResource(windowBackgound);
        }
        // 1: layout with a drawer, 0: plain toolbar layout
        if(layoutType == 1) {
            // When a root is passed, inflate attaches the layout to the frame and returns the
            // frame itself, so the lookups below search the whole new tree.
            contentView = LayoutInflater.from(activity).inflate(R.layout.activity_drawer, parent);
        } else if(layoutType == 0){
            contentView = LayoutInflater.from(activity).inflate(R.layout.activity_toolbar, parent);
        }
        // Each inflated layout must contain a toolbar id and an inner content id.
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        final ViewGroup contentContainer = (ViewGroup) contentView.findViewById(R.id.content);
        contentContainer.addView(oldContent);
    }
}

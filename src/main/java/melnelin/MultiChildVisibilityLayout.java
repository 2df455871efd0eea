/*
 * Inflates a layout into itself. Once setChildViewIds registers views inside it, visibility
 * changes are redirected to those views, and the layout itself keeps its own visibility. Until
 * then, visibility behaves as for a plain FrameLayout.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout that manages the visibility of multiple child views
 *
 */
public class MultiChildVisibilityLayout extends FrameLayout {
    private View root;
    private List<View> childViews;

    public MultiChildVisibilityLayout(Context context, int layoutResource) {
        super(context);
        // Because this view is passed as the parent, inflate attaches the content and returns this
        // layout, so later lookups search the inflated children.
        root = inflate(context, layoutResource, this);
    }

    /**
     * Each call replaces the registered views; calling it with no ids drops them, so setVisibility
     * goes back to acting on the layout itself.
     */
    public void setChildViewIds(int... childViewIds) {
        if (!CollectionUtils.isEmpty(childViewIds)) {
            childViews = new ArrayList<>();
            for (int childViewId : childViewIds) {
                childViews.add(root.findViewById(childViewId));
            }
        } else if (!CollectionUtils.isEmpty(childViews)) {
            childViews.clear();
            childViews = null;
        }
    }

    /**
     * Expects childViews to be set; setVisibility calls it only when the list is non-empty.
     */
    protected void setChildrenVisibility(int visibility) {
        for (View child : childViews) {
            child.setVisibility(visibility);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (CollectionUtils.isEmpty(childViews)) {
            super.setVisibility(visibility);
        } else {
            switch (visibility) {
                case VISIBLE:
                    setChildrenVisibility(View.VISIBLE);
                    break;

                case INVISIBLE:
                    setChildrenVisibility(View.INVISIBLE);
                    break;

                case GONE:
                    setChildrenVisibility(View.GONE);
                    break;

                // Values other than the three standard ones still go to the layout itself.
                default:
                    super.setVisibility(visibility);
                    break;
            }
        }
    }
}

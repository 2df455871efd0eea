/*
 * Base holder for one history row: the constructor looks up the avatar, status icon, title,
 * description and total views once, and subclasses fill them in bind. Resources come from the
 * application rather than from the row view.
 */
package melnelin;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import org.apache.commons.lang3.StringUtils;

public abstract class HistoryItemHolder<HistoryRecord> {
    protected final Resources resources;
    protected final TextView titleView;
    protected final TextView descriptionView;
    protected final ImageView avatarIcon;
    protected final TextView totalView;
    protected final ImageView statusIcon;

    protected HistoryItemHolder(View view, boolean keepStatusIcon) {
        this.resources = MelneLinApplication.getApplicationResources();
        avatarIcon = (ImageView)view.findViewById(R.id.history_user_avatar_icon);
        statusIcon = (ImageView) view.findViewById(R.id.history_status_icon);
        // The status icon is optional in the layout; INVISIBLE rather than GONE keeps its space,
        // so the other row views keep their positions.
        if (!keepStatusIcon && statusIcon != null) {
            statusIcon.setVisibility(View.INVISIBLE);
        }
        titleView = (TextView) view.findViewById(R.id.title);
        descriptionView = (TextView) view.findViewById(R.id.description);
        totalView = (TextView) view.findViewById(R.id.totalTextView);
    }

    protected void setTitleAndDescription(CharSequence title, CharSequence description) {
        // if description is empty, title can have 2 lines, otherwise single line
        if (StringUtils.isEmpty(description)) {
            titleView.setMaxLines(2);
        } else {
            titleView.setMaxLines(1);
        }
        titleView.setText(title);
        UiUtils.setTextOrHide(descriptionView, description);
    }

    /**
     * Subclasses map one record onto the cached views; HistoryCardAdapter calls this from
     * bindView.
     */
    public abstract void bind(HistoryRecord record);
}

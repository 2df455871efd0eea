/*
 * Looks up the five views of a history row once by id, so binding code can fill them without
 * searching the row again; a view missing from the layout leaves its field null.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

public final class HistoryItemHolder2 {

    public ImageView avatarIcon;
    public TextView userNameView;
    public TextView descriptionView;
    public TextView totalView;
    public TextView dateView;

    public HistoryItemHolder2(View item) {
        avatarIcon = (ImageView) item.findViewById(R.id.history_user_avatar_icon);
        userNameView = (TextView)item.findViewById(R.id.userNameTextView);
        descriptionView = (TextView)item.findViewById(R.id.descriptionTextView);
        totalView = (TextView)item.findViewById(R.id.totalTextView);
        dateView = (TextView)item.findViewById(R.id.dateTextView);
    }
}

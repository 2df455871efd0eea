/*
 * Glide view target that shows a loaded contact's display name in a TextView. It hides the view
 * when there is no contact or the name is empty.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torrelio.data.model.UserContactInfo;

class SuggestionContactTextBinder extends ContactViewTarget<TextView, UserContactInfo> {
	final PhoneSuggestionViewHolder holder;

	SuggestionContactTextBinder(PhoneSuggestionViewHolder holder, TextView view) {
		super(view);
		this.holder = holder;
	}

	@Override
	protected void bindData(TextView view, UserContactInfo data) {
		if (data == null || TextUtils.isEmpty(data.getDisplayName())) {
			view.setVisibility(View.GONE);
		}
		else {
			view.setVisibility(View.VISIBLE);
			view.setText(data.getDisplayName());
		}
	}
}

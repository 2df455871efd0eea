/*
 * Suggestion adapter for phone numbers that supplies the phone row layout and
 * PhoneSuggestionViewHolder to SuggestionAdapter.
 */
package melnelin;

import android.content.Context;
import android.view.View;

import com.torrelio.R;

public class PhoneSuggestionAdapter extends SuggestionAdapter {
	public PhoneSuggestionAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.list_row_phone_suggestion;
	}

	@Override
	protected SuggestionViewHolder createViewHolder(View view) {
		return new PhoneSuggestionViewHolder(this, view);
	}

}

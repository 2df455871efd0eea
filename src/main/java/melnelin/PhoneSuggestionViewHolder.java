/*
 * Row holder for phone suggestions. It binds the base suggestion and then loads, through
 * GlideLoader, a contact matching the suggestion title, whose display name goes into a subtitle
 * line.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrelio.data.model.SuggestionData;

class PhoneSuggestionViewHolder extends SuggestionViewHolder {
	final PhoneSuggestionAdapter adapter2;
	private TextView subtitleView;

	PhoneSuggestionViewHolder(PhoneSuggestionAdapter adapter2, View view) {
		super(adapter2, view);
		this.adapter2 = adapter2;
		this.subtitleView = (TextView) view.findViewById(android.R.id.text2);
	}

	@Override
	protected int mapOffset(int offset) {
		// Returns 0 for every offset.
		return 0;
	}

	@Override
	protected void bind(SuggestionData data) {
		super.bind(data);

		// Cancels any Glide load still pending on a recycled row and hides the subtitle. This
		// stops the previous row's contact from showing before the new load finishes.
		Glide.clear(subtitleView);
		subtitleView.setVisibility(View.GONE);

		// Looks up the contact by the suggestion title. SuggestionContactTextBinder shows the
		// subtitle only if a display name arrives.
		GlideLoader.loadContactInfo(adapter2.getContext(), data.title,
				new SuggestionContactTextBinder(this, subtitleView));
	}
}

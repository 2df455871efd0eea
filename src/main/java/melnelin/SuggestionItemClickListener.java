/*
 * Handles a tap on a drop-down suggestion. One without extras appends a space to the current text
 * and moves the cursor after it; one with extras hands the field's key and those extras to the
 * activity when it is a SuggestionRequestService, and otherwise does nothing.
 */
package melnelin;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.model.SuggestionData;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

  final SuggestionFieldView fieldView;

  SuggestionItemClickListener(SuggestionFieldView fieldView) {
    this.fieldView = fieldView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SuggestionData data = (SuggestionData) parent.getAdapter().getItem(position);
    if (data.extras == null) {
      String text = fieldView.getDropDown().getText().toString();
      // As AutoCompleteTextView.replaceText does: the text is set and the cursor put at its end.
      fieldView.getDropDown().setText(text + " ");
      // text.length() + 1 is the end of the new text, just after the added space.
      fieldView.getDropDown().setSelection(text.length() + 1);
    } else {
      Activity activity = fieldView.getActivity();
      if (activity instanceof SuggestionRequestService) {
        ((SuggestionRequestService) activity).applySuggestionMapData(fieldView.source.getKey(), data.extras);
      }
    }
  }
}

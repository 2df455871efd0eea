/*
 * Receives suggestion results either as a single title to insert or as a drop-down list. It also
 * answers whether a request code is still relevant.
 */
package melnelin;

import com.torrelio.data.model.SuggestionData;

import java.util.List;

public interface SuggestionObserver {
    public void onSuggestionSuccessDirectInsert(String title);
    public void onSuggestionSuccessDropDown(List<SuggestionData> list);
    public boolean checkSuggestionRelevance(String requestCode);
}

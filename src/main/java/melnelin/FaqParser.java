/*
 * Reads "faq.conf" into a FaqConfig. The config id is required. Each element of the optional "faq"
 * array becomes a FaqQuestion, where id and order are required and the name and description text
 * default to empty strings. Questions keep their array order and are not sorted by their order
 * value here.
 */
package melnelin;

import com.torrelio.data.dto.FaqQuestion;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqParser {
	@SuppressWarnings("AutoBoxing")
	public static FaqConfig parseFaq(final JSONObject jso) throws JSONException {
		final FaqConfig faqConfig = new FaqConfig();
		final JSONObject faqJso = jso.getJSONObject("faq");
		final JSONObject configJso = faqJso.getJSONObject("conf");
		faqConfig.id = configJso.getLong("id");
		final JSONArray questionsJsa = configJso.optJSONArray("faq");
		if (CollectionUtils.isEmpty(questionsJsa)) {
			// Collections.emptyList() is immutable, so callers must not add to questions in this
			// case.
			faqConfig.questions = Collections.emptyList();
		} else {
			faqConfig.questions = new ArrayList<>(questionsJsa.length());
			for (int i = 0; i < questionsJsa.length(); ++i) {
				final JSONObject questionJso = questionsJsa.getJSONObject(i);
				final FaqQuestion faqQuestion = new FaqQuestion();
				faqQuestion.setId(questionJso.getLong("id"));
				faqQuestion.setOrder(questionJso.getInt("order"));
				faqQuestion.setQuestion(questionJso.optString("name"));
				faqQuestion.setAnswer(questionJso.optString("description"));
				faqQuestion.expanded = questionJso.optBoolean("deleted");
				faqConfig.questions.add(faqQuestion);
			}
		}
		return faqConfig;
	}

}

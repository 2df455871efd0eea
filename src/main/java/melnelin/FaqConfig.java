/*
 * Holds the id of a FAQ configuration and its questions, as filled by FaqParser.
 */
package melnelin;

import com.torrelio.data.dto.FaqQuestion;

import java.util.List;

public class FaqConfig {
	public long id;
	public List<FaqQuestion> questions;
}

/*
 * ORMLite row of the FaqQuestion table that holds a question, an answer and an order column.
 * expanded is runtime-only state that also serves as the Validatable result. matchesQuery decides
 * whether the entry fits a search string.
 */
package com.torrelio.data.dto;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.Ordered;
import melnelin.LocalizationManager;
import melnelin.Validatable;

@DatabaseTable(tableName = "FaqQuestion")
public class FaqQuestion implements Ordered, Validatable {
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String question;

    @DatabaseField
    private String answer;

    /**
     * Not a column, so every loaded question starts collapsed, and isValid returns false until
     * this is set to true.
     */
    public boolean expanded;

    /**
     * Stored in a column named "order" and exposed through Ordered.getOrder for sorting.
     */
    @DatabaseField(columnName = "order")
    private int order;

    @Override
    public boolean isValid() {
        return expanded;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    /**
     * A null or empty query never matches. Otherwise either the question or the answer matching
     * through LocalizationManager is enough.
     */
    public boolean matchesQuery(String query) {
        // The answer is checked only when the question does not match; null fields are passed to
        // LocalizationManager as they are.
        return !TextUtils.isEmpty(query) && (LocalizationManager.getInstance().matchesText(question, query) || LocalizationManager.getInstance().matchesText(answer, query));
    }
}

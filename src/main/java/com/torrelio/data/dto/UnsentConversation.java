/*
 * ORMLite row holding a text keyed by questionId, so each questionId value has at most one stored
 * text; toString prints both fields.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnsentConversation")
public class UnsentConversation {

    @DatabaseField(id = true)
    public long questionId;

    @DatabaseField
    public String text;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("UnsentConversation");
        sb.append(" [");
        sb.append("questionId=").append(questionId);
        sb.append(", text=").append(text);
        sb.append("]");
        return sb.toString();
    }
}

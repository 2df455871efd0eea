package com.torrelio.ui.support;

import com.torrelio.data.dto.SupportConversationMessage;
import com.torrelio.data.model.SupportPaymentExtraInfo;

import melnelin.DateTimeUtils;

/**
 * Each constructor fills only the fields for its own kind. A delimiter holder has a null message,
 * and paymentInfo is set only for MESSAGE rows.
 */
public final class SupportConversationMessagesAdapter$ItemHolder {
	int imageIndex;
	SupportPaymentExtraInfo paymentInfo;
	String text;
	SupportConversationMessage message;
	SupportConversationMessagesAdapter$ItemHolder$Type type;
	
	SupportConversationMessagesAdapter$ItemHolder(SupportConversationMessage msg, int imgIdx) {
		type = SupportConversationMessagesAdapter$ItemHolder$Type.IMAGE;
		message = msg;
		imageIndex = imgIdx;
	}
	
	SupportConversationMessagesAdapter$ItemHolder(long millis) {
		type = SupportConversationMessagesAdapter$ItemHolder$Type.TIME_DELIM;
		// The date is formatted once, when the row is built, and not again on each bind.
		text = DateTimeUtils.formatShortYearDate(millis);
	}
	
	SupportConversationMessagesAdapter$ItemHolder(SupportConversationMessage msg) {
		type = SupportConversationMessagesAdapter$ItemHolder$Type.MESSAGE;
		message = msg;
		paymentInfo = msg.getExtraInfo();
	}
}

package com.torrelio.ui.support;

/**
 * Row kinds in the message list. TIME_DELIM rows carry only formatted date text.
 */
public enum SupportConversationMessagesAdapter$ItemHolder$Type {
	MESSAGE,
	IMAGE,
	TIME_DELIM;
}

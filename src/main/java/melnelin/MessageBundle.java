/*
 * Key-to-text map for one language. It starts writable, and seal swaps in a read-only view so that
 * a published bundle cannot change.
 */
package melnelin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class MessageBundle {
	private Map<String, String> messages;

	public MessageBundle() {
		this.messages = new HashMap<>();
	}

	/**
	 * Stores the given map itself, not a copy.
	 */
	public MessageBundle(Map<String, String> messages) {
		this.messages = messages;
	}

	public void putMessage(String key, String value) {
		messages.put(key, value);
	}

	public String getMessage(String key) {
		return this.messages.get(key);
	}

	public boolean hasMessage(String key) {
		return this.messages.containsKey(key);
	}

	public void seal() {
		messages = Collections.unmodifiableMap(messages);
	}

}

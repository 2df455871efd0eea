/*
 * A name/value list entry that carries one extra string alongside the pair.
 */
package com.torrelio.data.model;

public class InputFieldListValues extends NameValue {
	private String extraValue;

	public InputFieldListValues(String name, String value, String extraValue) {
		super(name, value);
		this.extraValue = extraValue;
	}

	public String getExtraValue() {
		return extraValue;
	}
}

/*
 * Formats and unformats text against the MaskedInputBase mask, position by position.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.input.mask.MaskChar;

public class MaskedInputFormatter extends MaskedInputBase implements Formatter {

	public MaskedInputFormatter(String mask) {
		super(mask);
	}

	@Override
	public String format(String text) {
		StringBuilder getValue = new StringBuilder(text);
		int k = 0;
		// At a TEMPLATE position the mask literal is inserted unless the text already has it.
		// Elsewhere a character failing pass is deleted and the same index is checked again. With
		// a TEMPLATE '-' at index 2, "1234" becomes "12-34".
		for (k = 0; k < getValue.length() && k < safeLength(mask); ++k) {
			char curr = getValue.charAt(k);
			MaskChar maskChar = maskChars.get(k);
			if (maskChar == MaskChar.TEMPLATE) {
				char maskSymbol = mask.charAt(k);
				if (maskSymbol != curr) {
					getValue.insert(k, maskSymbol);
				}
			} else if (!maskChar.pass(curr)) {
				getValue.deleteCharAt(k);
				--k;
			}
		}
		// Text past the mask length is cut, and with no mask the result is empty.
		if (k < getValue.length()) {
			getValue.delete(k, getValue.length());
		}
		String result = getValue.toString();
		return result;
	}

	@Override
	public String unformat(String value) {
		// Optional masks return the value unchanged, and otherwise "12-34" goes back to "1234".
		if (!optional) {
			int maskLength = safeLength(mask);
			// keep only the characters that are not part of the template
			StringBuilder buffer = new StringBuilder(value.length());
			for (int i = 0; i < value.length() && i < maskLength; ++i) {
				MaskChar maskChar = maskChars.get(i);
				if (maskChar != MaskChar.TEMPLATE) {
					buffer.append(value.charAt(i));
				}
			}
			value = buffer.toString();
		}
		return value;
	}

	public static int safeLength(String str) {
		return TextUtils.isEmpty(str) ? 0 : str.length();
	}

}

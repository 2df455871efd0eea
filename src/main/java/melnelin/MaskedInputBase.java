/*
 * Parses a mask whose first character is a flag, where '+' marks the input optional and the rest
 * is the mask, so "+99-99" gives "99-99". The first character is dropped either way. A null or
 * empty mask is optional with no mask characters.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.data.input.mask.MaskChar;

import java.util.Collections;
import java.util.List;

public abstract class MaskedInputBase {
	
	protected final String mask;
	protected final List<MaskChar> maskChars;
	protected final boolean optional;

	public MaskedInputBase(String mask) {
		if (TextUtils.isEmpty(mask)) {
			optional = true;
			this.mask = null;
			this.maskChars = Collections.emptyList();
		} else {
			optional = mask.charAt(0) == '+';
			this.mask = mask.substring(1);
			this.maskChars = MaskChar.createMaskCharList(this.mask);
		}
	}
	
}

/*
 * A plain text key listener, without auto-capitalization or autotext, that reports whatever input
 * type it was given.
 */
package melnelin;

import android.text.method.TextKeyListener;

public class FixedInputTypeKeyListener extends TextKeyListener {
	private int inputType;
	
	public FixedInputTypeKeyListener(int androidInputType) {
		super(Capitalize.NONE, false);
		this.inputType = androidInputType;
	}
	
	@Override
	public int getInputType() {
        return inputType;
    }

}

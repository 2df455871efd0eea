/*
 * A MaterialEditText that sets the app's regular font, resolved from the XML attributes and the
 * regular font name, as both its typeface and its accent typeface. Typefaces the base class sets
 * from inside setInputType are dropped through a flag held around that call, so changing the input
 * type keeps the custom font. setCustomFont replaces both typefaces with a font named by a string
 * resource.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

import com.rengwuxian.materialedittext.MaterialEditText;
import melnelin.TextViewTypefaces;

public class MaterialEditTextWithCustomFont extends MaterialEditText {
	public MaterialEditTextWithCustomFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
    applyCustomFont(context, attrs);
	}
            
	public MaterialEditTextWithCustomFont(Context context, AttributeSet attrs) {
		super(context, attrs);  
    applyCustomFont(context, attrs);
	}
 
	public MaterialEditTextWithCustomFont(Context context) {
		super(context);
    applyCustomFont(context, null);
	}

    /**
     * Raised only while super.setInputType runs; the typeface set in applyCustomFont arrives while
     * it is false.
     */
    private boolean settingInputType;
    @Override
    public void setInputType(int type) {
        settingInputType = true;
        super.setInputType(type);
        settingInputType = false;
    }


    @Override
    public void setTypeface(Typeface tf) {
    // ignore typeface changes made while setInputType runs
        if (settingInputType) return;
        super.setTypeface(tf);
    }
            
	private void applyCustomFont(Context context, AttributeSet attrs){
		if (!isInEditMode()) {
			String fontName = context.getString(R.string.proxima_regular);
			Typeface typeface = TextViewTypefaces.resolveTypeface(context, attrs, fontName);
      this.setTypeface(typeface);
      setAccentTypeface(typeface);
		}
			}

	/**
	 * Both the main and accent typefaces change together, keeping them in step.
	 */
	public void setCustomFont(int fontName) {
		String name = getContext().getString(fontName);
		Typeface typeface = MelneLinApplication.getTypefacesHolder().getTypeface(name);
      this.setTypeface(typeface);
      setAccentTypeface(typeface);
	}
}

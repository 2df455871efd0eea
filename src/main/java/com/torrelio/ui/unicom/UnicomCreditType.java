/*
 * Enumerates credit types, each with a name string, a numeric id, an icon and a title resource,
 * and looks a type up by its numeric id.
 */
package com.torrelio.ui.unicom;

import com.torrelio.R;

public enum UnicomCreditType {
	Unknown(""),
	Car("auto", 1, R.drawable.unicom_ic_auto, R.string.credit_type_auto),
	Mortgage("mortgage", 2, R.drawable.unicom_ic_ipotek, R.string.credit_type_mortgage),
	Consumer("consumer", 3, R.drawable.unicom_ic_potreb, R.string.credit_type_consumer);
	
	private String typeName;
	private int typeId;
	private int mIconId;
	private int mTitleId;

	private UnicomCreditType(String typeName) {
		// Unknown uses this constructor, so it gets id -1 and zero for both resource ids.
		this(typeName, -1, 0, 0);
	}

	private UnicomCreditType(String typeName, int typeId, int icon, int title) {
		this.typeName = typeName;
		this.typeId = typeId;
		this.mIconId = icon;
		this.mTitleId = title;
	}
	
	
	public String getUnicomName() {
		return typeName;
	}
	
	
	public int getUnicomId() {
		return typeId;
	}

	public int getTitleId() {
		return mTitleId;
	}
	
	public int getIconId() {
		return mIconId;
	}
	
	
	/**
	 * Scans values in declaration order and returns the first match, so 2 gives Mortgage and any
	 * unmatched id gives Unknown.
	 */
	public static UnicomCreditType typeByUnicomId(int unicomId) {
		for (UnicomCreditType type : values()) {
			if (type.getUnicomId() == unicomId) {
				return type;
			}
		}
		
		return Unknown;
	}
}

/*
 * Flat card record built either from a card-to-card history entry (type 0) or from a Card read
 * through CardInfo (type 2), while the int constructor sets only the type. Fields a constructor
 * does not set stay null, 0 or false, and customName is the only field that can change after
 * construction.
 */
package melnelin;

import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardToCardHistory;
import com.torrelio.data.model.CardInfo;

public class CardItem implements CardAppearance, CardInfoSource {

	private int type;
	private int [] colors;
	private int textColor;
	private CharSequence logoText;
	private String pan;
	private boolean hasLogo;
	private String label;
	private long serviceId;
	private long limit;
	private String bankName;
	private String customName;
	private String panHash;

	public CardItem(int type) {
		this.type = type;
	}

	/**
	 * Shared placeholder of type 1 with every other field at its default, so getColors and the
	 * string getters return null.
	 */
	public static final CardItem EMPTY = new CardItem(1);

	/**
	 * History entries carry no label, logo text or limit, so those stay null and 0, and the start
	 * and end colors become a two-element array.
	 */
	public CardItem(CardToCardHistory c) {
		this.colors = new int[] { c.colorStart, c.colorEnd };
		this.textColor = c.textColor;
		this.bankName = c.bankName;
		this.pan = c.pan;
		this.hasLogo = c.hasLogo;
		this.serviceId = c.serviceId;
		this.type = 0;
		this.customName = c.customName;
		this.panHash = c.panHash;
	}

	public CardItem(Card c, long serviceId) {
		CardInfo info = new CardInfo(c);
		this.colors = info.getColors();
		this.textColor = info.getTextColor();
		this.bankName = info.getBankName();
		this.pan = info.getPan();
		this.logoText = info.getLogoText();
		this.hasLogo = info.hasLogo();
		this.label = info.getLabel();
		this.serviceId = serviceId;
		// limit holds the CardInfo id rather than an amount, and history items leave it at 0.
		this.limit = info.getId();
		this.type = 2;
		this.customName = info.getCustomName();
		this.panHash = info.getPanHash();
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

	@Override
	public String getBankName() {
		return bankName;
	}

	/**
	 * Returns the same pan as getPan.
	 */
	public String getCardNumber() {
		return pan;
	}

	@Override
	public boolean hasLogo() {
		return hasLogo;
	}

	@Override
	public String getLabel() {
		return label;
	}

	public long getServiceId() {
		return serviceId;
	}

	@Override
	public int[] getColors() {
		return colors;
	}

	public int getType() {
		return type;
	}

	public long getLimit() {
		return limit;
	}

	@Override
	public String getCustomName() {
		return customName;
	}

	public void setCustomName(String customName) {
		this.customName = customName;
	}

	@Override
	public String getPan() {
		return pan;
	}

	public String getPanHash() {
		return panHash;
	}
}

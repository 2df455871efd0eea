/*
 * Builds a card preview view: the constructor inflates a layout into itself and caches four child
 * views, which subclasses then style through bindCard and rename through the name container.
 * Subclasses choose the layout by overriding getLayoutResourceId, and createLayoutParams gives
 * callers the fixed card size taken from dimension resources.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.widgets.CardNameContainer;

public abstract class BaseCardView extends RelativeLayout {
    protected final ImageView cardImage;
    protected final ImageView logoImage;
    protected final TextView logoText;
    protected final CardNameContainer nameContainer;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // getLayoutResourceId is called from the constructor, so an override runs before the
        // subclass's own fields are initialized and must not depend on them.
        inflate(context, getLayoutResourceId(), this);

        // Each lookup yields null if the inflated layout lacks that id, and the matching field
        // then stays null.
        this.cardImage = (ImageView) findViewById(R.id.card_image);
        this.logoImage = (ImageView) findViewById(R.id.card_logo_image);
        this.logoText = (TextView) findViewById(R.id.card_logo_text);
        this.nameContainer = (CardNameContainer) findViewById(R.id.card_name_container);
    }

    public static ViewGroup.MarginLayoutParams createLayoutParams(Context context) {
        final Resources resources = context.getResources();
        return new ViewGroup.MarginLayoutParams(
                resources.getDimensionPixelSize(R.dimen.card_width),
                resources.getDimensionPixelSize(R.dimen.card_height));
    }

    /**
     * T must satisfy both interfaces, so the same object is passed twice, once as the info source
     * and once as the appearance.
     */
    protected <T extends CardInfoSource & CardAppearance> void bindCard(T cardInfo, CardViewStyler viewStyler) {
        viewStyler.applyFullStyle(cardImage, logoText, logoImage, cardInfo, cardInfo, nameContainer);
    }

    public void setCardName(String name) {
        nameContainer.setCardName(name);
    }

    public String getCustomCardName() {
        return nameContainer.getCardName();
    }

    protected int getLayoutResourceId() {
        return R.layout.card_preview;
    }
}

/*
 * Styles a card preview from a CardAppearance: the background, a logo image or a logo text, and
 * optionally the card name. applyFullStyle runs the steps in order: background first, then
 * content, then name setup. The sentinels BinInfo.UNKNOWN, PENDING and LOADING and
 * CardInfo.PSEUDO_MELNELIN are matched by identity and get fixed drawables or texts. MDM-branded
 * cards get the branded drawable, and all other cards get a gradient built from their bin colors.
 * Corner radius and text sizes are resolved from application resources once per instance.
 */
package melnelin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.widgets.CardNameContainer;
import com.torrelio.util.MdmUtils;

public class CardViewStyler {
    /**
     * 100% card opacity gives alpha 255 and 80% overlay gives 80*255/100 = 204.
     */
    public static final CardViewStyler SMALL = new CardViewStyler(100, 80);
    /**
     * 80% gives 204, and 65% gives 16575/100 = 165 after integer truncation.
     */
    public static final CardViewStyler LARGE = new CardViewStyler(80, 65);

    /**
     * Field initializers run each time an instance is built, and SMALL and LARGE are built when
     * the class is first loaded, so resources must be reachable by then.
     */
    private final int cornerRadius = resolveDimen(R.dimen.activity_cards_corner_radius);
    private final int logoTextSize = resolveDimen(R.dimen.activity_cards_card_logo_text_size);
    private final int cardNameTextSize = resolveDimen(R.dimen.activity_cards_card_name_text_size);
    /**
     * cardAlpha is applied only to the MDM-branded drawable; overlayAlpha is applied only to the
     * gradient background.
     */
    private final int cardAlpha;
    private final int overlayAlpha;

    CardViewStyler(int cardPercentAlpha, int textPercentAlpha) {
        cardAlpha = percentToAlpha(cardPercentAlpha);
        overlayAlpha = percentToAlpha(textPercentAlpha);
    }

    /**
     * Converts the stored alphas back to percents, and truncation can shift a value: overlay 165
     * becomes 16500/255 = 64%, which becomes alpha 163 again.
     */
    CardViewStyler(CardViewStyler styler) {
        this(alphaToPercent(styler.cardAlpha), alphaToPercent(styler.overlayAlpha));
    }

    /**
     * Maps 0–100 onto 0–255 with truncation, e.g. 80 → 204.
     */
    private static int percentToAlpha(int percent) {
        return percent * 255 / 100;
    }

    private static int alphaToPercent(int alpha) {
        return alpha * 100 / 255;
    }

    /**
     * Ids of zero or below return -1 without reading resources.
     */
    private int resolveDimen(int id) {
        return id > 0 ? MelneLinApplication.getApplicationResources().getDimensionPixelSize(id) : -1;
    }

    /**
     * The default style runs first, so for the sentinels the text set here replaces whatever
     * applyCardContent put in the logo; other appearances keep only the default style.
     */
    public void applyBinPlaceholder(View cardView, TextView logo, ImageView indicator, CardAppearance binInfo) {
        applyDefaultStyle(cardView, logo, indicator, binInfo);
        if (binInfo == BinInfo.UNKNOWN) {
            InputFieldBinder.setTextResource(logo, R.string.add_card_of_any_bank);
            InputFieldBinder.setTextColor(logo, CardInfo.DEFAULT_TEXT_COLOR);
        } else if (binInfo == BinInfo.PENDING || binInfo == BinInfo.LOADING) {
            InputFieldBinder.setTextResource(logo, R.string.field_card_enter_info);
            InputFieldBinder.setTextColor(logo, CardInfo.SECONDARY_TEXT_COLOR);
        }
    }

    public void applyDefaultStyle(View cardView, TextView logo, ImageView indicator, CardAppearance style) {
        applyFullStyle(cardView, logo, indicator, style, null, null);
    }
    /**
     * The name view is set up only when both card and nameView are given and the appearance is not
     * the pseudo card; applyDefaultStyle passes nulls, so it never sets a name.
     */
    public void applyFullStyle(View cardView, TextView logo, ImageView indicator, CardAppearance binInfo, CardInfoSource card,
                               CardNameContainer nameView) {
        applyBackground(cardView, binInfo);
        applyCardContent(indicator, logo, binInfo);
        if (binInfo != CardInfo.PSEUDO_MELNELIN && card != null && nameView != null) {
            nameView.setup(card);
        }
    }

    public void setBackgroundRes(View view, int drawable) {
        setDrawable(view, view.getResources().getDrawable(drawable));
    }

    /**
     * The rounded gradient uses cornerRadius, and overlayAlpha is applied to the whole drawable.
     */
    public void setGradientBackground(View view, int... colors) {
        Drawable result = ImageUtils.createRoundedGradientDrawable(cornerRadius, colors);
        result.setAlpha(overlayAlpha);
        setDrawable(view, result);
    }

    /**
     * An ImageView gets the drawable as its image; any other view gets it as its background.
     */
    private void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            InputFieldBinder.setImageDrawable((ImageView) view, drawable);
        } else {
            InputFieldBinder.setBackgroundCompat(view, drawable);
        }
    }

    /**
     * The sentinels are checked before isMdmBranded, so a sentinel never reaches the branded or
     * gradient branch.
     */
    public void applyBackground(View view, CardAppearance binInfo) {
        if (binInfo == BinInfo.UNKNOWN) {
            setBackgroundRes(view, R.drawable.bg_add_card);
        } else if (binInfo == BinInfo.PENDING || binInfo == BinInfo.LOADING) {
            setBackgroundRes(view, R.drawable.bg_new_card);
        } else if (binInfo == CardInfo.PSEUDO_MELNELIN) {
            setDrawable(view, ImageUtils.createCardLogoDrawable(cornerRadius));
        } else if (MdmUtils.isMdmBranded(binInfo)) {
            // mutate() gives this drawable its own state, so setting its alpha does not change
            // other drawables loaded from the same resource.
            Drawable background = view.getResources().getDrawable(R.drawable.bg_melnelin_card).mutate();
            background.setAlpha(cardAlpha);
            setDrawable(view, background);
        } else {
            setGradientBackground(view, BinInfo.colorsOf(binInfo));
        }
    }

    public void applyCardContent(ImageView indicator, TextView logo, CardAppearance binInfo) {
        final boolean isMdm = MdmUtils.isMdmBranded(binInfo);
        final boolean isPseudoMelnelin = binInfo == CardInfo.PSEUDO_MELNELIN;
        // The indicator and the logo text are shown exclusively: exactly one is visible. A label
        // counts only for a non-null, non-pseudo, non-special appearance.
        final boolean hasLogoImage = isMdm ||
                (binInfo != null && !isPseudoMelnelin && !BinInfo.isSpecial(binInfo) && !TextUtils.isEmpty(binInfo.getLabel()));
        UiUtils.setVisible(indicator, hasLogoImage);
        UiUtils.setVisible(logo, !hasLogoImage);
        // The branches go in priority order: pseudo text, then the MDM logo, then the label image,
        // then the bank name for remaining non-special appearances.
        if (isPseudoMelnelin) {
            InputFieldBinder.setTextResource(logo, R.string.card_pseudo_melnelin);
            InputFieldBinder.setTextColor(logo, CardInfo.SECONDARY_TEXT_COLOR);
        } else if (isMdm) {
            InputFieldBinder.setImageResource(indicator, R.drawable.ic_melnelin_card_logo);
        } else if (hasLogoImage) {
            // The label carries a base64-encoded image; the density is set to XXHIGH so the bitmap
            // is scaled as an xxhdpi asset.
            Bitmap bitmap = ImageUtils.decodeBase64Bitmap(binInfo.getLabel());
            bitmap.setDensity(DisplayMetrics.DENSITY_XXHIGH);
            InputFieldBinder.setImageBitmap(indicator, bitmap);
        } else if (!BinInfo.isSpecial(binInfo)) {
            // The bank name goes through LocalizationManager only when hasLogo() is true;
            // otherwise the raw name is shown.
            String text = binInfo.hasLogo() ?
                    LocalizationManager.getInstance().getLocalizedText(binInfo.getBankName()) :
                    binInfo.getBankName();
            InputFieldBinder.setTextColor(logo, BinInfo.textColorOf(binInfo));
            InputFieldBinder.setText(logo, text);
        }
    }

}

/*
 * Card header that shows either a custom name with a short card number beneath it or, when no name
 * is set, the card number itself in an OCR font. setup loads the name and number from a
 * CardInfoSource and colours both texts. setCardName and setCardNameEditable switch between the
 * two looks with 200 ms fade-outs, whose listeners are built with this container. The name field
 * doubles as the editor: enabling it shows the keyboard, and disabling it trims and stores the
 * typed text. Static helpers expose the private update steps and the fade-in animation to outside
 * code.
 */
package com.torrelio.ui.widgets;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;

import melnelin.CardInfoSource;
import melnelin.CardNameFirstAnimationListener;
import melnelin.CardNameSecondAnimationListener;
import melnelin.UiUtils;

public class CardNameContainer extends LinearLayout {
    private View bottomSpace;
    private EditTextWithCustomFont nameField;
    private TextViewWithCustomFont subNameView;

    private String cardName;
    private String cardNumber;

    private Animation nameFadeOut;
    private Animation hintFadeOut;
    private Animation fadeIn;

    public CardNameContainer(Context context) {
        super(context);
        initViews();
    }

    public CardNameContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardNameContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public CardNameContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_card_name_container, this);
        bottomSpace = findViewById(R.id.bottom_space);
        nameField = (EditTextWithCustomFont) findViewById(R.id.card_name);
        // Horizontal scrolling starts off, so a long name can wrap onto more lines;
        // setCardNameEditable switches it on only while editing.
        nameField.setHorizontallyScrolling(false);
        subNameView = (TextViewWithCustomFont) findViewById(R.id.card_sub_name);
        setOrientation(LinearLayout.VERTICAL);
        int cardPadding = getResources().getDimensionPixelSize(R.dimen.card_padding);
        this.setPadding(cardPadding, 0, cardPadding, 0);

        // All three fades last 200 ms, and only the two fade-outs carry listeners.
        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(200);

        nameFadeOut = new AlphaAnimation(1, 0);
        nameFadeOut.setDuration(200);
        nameFadeOut.setAnimationListener(new CardNameFirstAnimationListener(this));
        hintFadeOut = new AlphaAnimation(1f, 0);
        hintFadeOut.setDuration(200);
        hintFadeOut.setAnimationListener(new CardNameSecondAnimationListener(this));

        applyDownPadding();
    }

    public void applyUpPadding() {
        bottomSpace.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.card_name_up_padding)));
    }

    public void applyDownPadding() {
        bottomSpace.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContext().getResources().getDimensionPixelSize(R.dimen.card_name_down_padding)));
    }

    /**
     * The keyboard call casts the context to Activity, so this view needs an Activity context.
     * Enabling fades out the current look only when no name is stored. Disabling stores the
     * trimmed text and fades out only when the result is empty.
     */
    public void setCardNameEditable(boolean editable) {
        nameField.setEnabled(editable);
        nameField.setHorizontallyScrolling(editable);

        if (editable) {
            UiUtils.showSoftInput((Activity) getContext(), nameField);

            if (TextUtils.isEmpty(cardName)) {
                startAnimation(hintFadeOut);
            }
        } else {
            UiUtils.hideSoftInput(nameField);

            // Trimming makes a name made only of spaces count as empty, which triggers the fade
            // below.
            cardName = nameField.getText().toString().trim();

            if (TextUtils.isEmpty(cardName)) {
                startAnimation(nameFadeOut);
            }
        }
    }

    public boolean isEditable() {
        return nameField.isEnabled();
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * getPan must return a non-null value, because updateNameText reads its length whenever the
     * custom name is empty.
     */
    public void setup(final CardInfoSource source) {
        this.cardName = source.getCustomName();
        this.cardNumber = source.getPan();
        int textColor = BinInfo.textColorOf(source);
        nameField.setTextColor(textColor);
        subNameView.setTextColor(textColor);

        updateNameText();
    }

    /**
     * Equal names do nothing, and TextUtils.equals treats two nulls as equal. Changing between
     * empty and non-empty changes the whole look, so it goes through nameFadeOut. Renaming from
     * "Salary" to "Rent" just replaces the text. The new name is stored before the fade starts.
     */
    public void setCardName(String newName) {
        if (TextUtils.equals(newName, cardName)) return;

        if (TextUtils.isEmpty(cardName) || TextUtils.isEmpty(newName)) {
            cardName = newName;
            startAnimation(nameFadeOut);
        } else {
            cardName = newName;
            nameField.setText(cardName);
        }
    }

    private void updateNameText() {
        if (!TextUtils.isEmpty(cardName)) {
            applyNameAndNumber();
        } else {
            nameField.setCustomFont(R.string.ocr);
            nameField.setGravity(Gravity.CENTER_HORIZONTAL);
            // A number of 16 or more characters is shown split into groups; a shorter one, such as
            // 12 characters, is shown masked.
            if (cardNumber.length() >= 16) {
                nameField.setText(CardInfo.formatSplitNumber(cardNumber));
            } else {
                nameField.setText(CardInfo.formatMaskedNumber(cardNumber));
            }

            // INVISIBLE hides the short-number line but keeps its space in the layout.
            subNameView.setVisibility(View.INVISIBLE);
        }
    }

    private void applyNameAndNumber() {
        nameField.setCustomFont(R.string.proxima_regular);
        nameField.setText(cardName);
        // In named mode the name is right-aligned, with the short number visible beneath it.
        nameField.setGravity(Gravity.RIGHT);
        subNameView.setText(CardInfo.formatShortNumber(cardNumber));
        subNameView.setVisibility(View.VISIBLE);
    }

    public static void refreshNameView(CardNameContainer container) {
        container.updateNameText();
    }

    public static Animation getFadeInAnimation(CardNameContainer container) {
        return container.fadeIn;
    }

    public static void showNameAndNumber(CardNameContainer container) {
        container.applyNameAndNumber();
    }
}

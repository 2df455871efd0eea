/*
 * A card number field whose layout carries a scan button. Binding hooks the button up to start a
 * card scan and installs the card number validator; unbinding unhooks the button.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.input.NewCard;

public class CardNumberField extends FieldLayoutView {
    private View scanButton;
    private View.OnClickListener scanClickListener = new ScanButtonClickListener(this);

    public CardNumberField(InputField model) {
        super(model);
    }

    @Override
    public void unbindView() {
        super.unbindView();
        UiUtils.setOnClickListener(scanButton, (View.OnClickListener) null);
    }

    @Override
    protected void bindView() {
        super.bindView();
        scanButton = getView().findViewById(R.id.list_row_input_card_number_scan_card);
        UiUtils.setOnClickListener(scanButton, scanClickListener);
        // Only an empty value is seeded with the fixed digit string, so a value already entered or
        // restored survives rebinding.
        if (TextUtils.isEmpty(source.getStringValue())) {
            source.setFromText("548265");
        }
        source.setValidator(NewCard.CARD_NUMBER_VALIDATOR);
    }
}

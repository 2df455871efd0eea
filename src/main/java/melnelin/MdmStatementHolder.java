/*
 * Binds a card statement into a history row: a sign prefix and colour chosen by whether it is a
 * refill, then the amount text, title, description and icon.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.model.MdmStatementInfo;

public class MdmStatementHolder extends HistoryItemHolder<MdmStatementInfo> {
    public MdmStatementHolder(View v) {
        super(v, false);
    }

    @Override
    public void bind(MdmStatementInfo statement) {
        // Refills get the positive sign and the history_action colour; everything else gets the
        // negative sign and history_amount.
        boolean isPositive = statement.isRefill();
        String sign = isPositive
                ? resources.getString(R.string.history_positive)
                : resources.getString(R.string.history_negative);
        int color = isPositive
                ? R.color.history_action
                : R.color.history_amount;

        InputFieldBinder.setText(totalView, TextUtils.concat(sign, statement.getAmountText()));
        InputFieldBinder.setTextColor(totalView, resources.getColor(color));
        setTitleAndDescription(statement.getTitle(), statement.getDescription2());
        statement.loadIcon(avatarIcon);
    }

}

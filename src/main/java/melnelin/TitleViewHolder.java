/*
 * Row holder for a discount group's title row: it sets the localized group title of the first
 * discount, using firstPadding at row 0 and otherPadding for every later title.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.MasterCardDiscount;

import java.util.List;

final class TitleViewHolder implements RowBinder
{
    TextView titleView;
    int firstPadding;
    int otherPadding;

    TitleViewHolder(View view, int firstPadding, int otherPadding)
    {
        titleView = (TextView) view.findViewById(R.id.title);
        this.firstPadding = firstPadding;
        this.otherPadding = otherPadding;
    }

    @Override
    public void bind(List<MasterCardDiscount> discountList, int position)
    {
        UiUtils.setPaddingTop(titleView, position == 0 ? firstPadding : otherPadding);
        // get(0) is safe because setDiscounts creates a group only when adding its first discount.
        titleView.setText(LocalizationManager.getInstance().getLocalizedText(discountList.get(0).getGroupTitle()));
    }
}

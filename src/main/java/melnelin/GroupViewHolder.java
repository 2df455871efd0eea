/*
 * Row holder for the odd, group rows of the discount list; it passes the whole group to a
 * MasterCardDiscountContainer and ignores the position.
 */
package melnelin;

import android.view.View;

import com.torrelio.data.dto.MasterCardDiscount;

import java.util.List;

final class GroupViewHolder implements RowBinder
{
    MasterCardDiscountContainer groupView;
    GroupViewHolder(View view)
    {
        groupView = (MasterCardDiscountContainer) view;
    }

    @Override
    public void bind(List<MasterCardDiscount> discountList, int position)
    {
        groupView.setDiscounts(discountList);
    }
}

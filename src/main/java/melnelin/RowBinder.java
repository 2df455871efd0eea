/*
 * Fills one adapter row from a discount group and its position.
 */
package melnelin;

import com.torrelio.data.dto.MasterCardDiscount;

import java.util.List;

interface RowBinder
{
    void bind(List<MasterCardDiscount> discountList, int position);
}

/*
 * List adapter that shows discounts grouped by their group order, with two rows per group: a title
 * row and then a row holding the whole group. setDiscounts rebuilds the grouping. It sorts the
 * groups by ascending order key and the discounts inside each group by
 * MasterCardDiscount.ORDERING. getView picks the row type from the position's parity and fills the
 * row through the RowBinder kept in the view's tag.
 */
package melnelin;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torrelio.R;
import com.torrelio.data.dto.MasterCardDiscount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MasterCardDiscountAdapter extends BaseAdapter
{

    @Override
    public Object getItem(int i) {
        return getGroup(i);
    }

    /**
     * Discounts keyed by group order; keys holds those orders sorted, so list index k maps to the
     * k-th smallest group.
     */
    private SparseArray<List<MasterCardDiscount>> discountsByKey = new SparseArray<>();
    private List<Integer> keys = new ArrayList<>();
    private LayoutInflater inflater;
    private int firstPadding;
    private int otherPadding;

    public MasterCardDiscountAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        firstPadding = context.getResources().getDimensionPixelSize(R.dimen.master_card_discount_title_first_padding);
        otherPadding = context.getResources().getDimensionPixelSize(R.dimen.master_card_discount_title_other_padding);
    }

    public void setDiscounts(List<MasterCardDiscount> discounts)
    {
        discountsByKey.clear();
        keys.clear();
        if (!CollectionUtils.isEmpty(discounts))
        {
            for (MasterCardDiscount e : discounts)
            {
                // A key is added only when its group is first seen, so keys has no duplicates:
                // orders 3,1,3 give keys [1,3] after sorting, and no group is empty.
                List<MasterCardDiscount> subList = discountsByKey.get(e.getGroupOrder());
                if (subList == null)
                {
                    keys.add(e.getGroupOrder());
                    subList = new ArrayList<>();
                    discountsByKey.put(e.getGroupOrder(), subList);
                }
                subList.add(e);
            }
            Collections.sort(keys);
            for (int k : keys)
            {
                Collections.sort(discountsByKey.get(k), MasterCardDiscount.ORDERING);
            }
        }
        notifyDataSetChanged();
    }

    // по две строки на группу: заголовок и сама группа
    @Override
    public int getCount()
    {
        return keys.size() * 2;
    }

    public List<MasterCardDiscount> getGroup(int position)
    {
        // Rows 2k and 2k+1 both map to group k: position 5 gives index 2, the third smallest
        // order.
        int listIndex = position / 2;
        int id = keys.get(listIndex);
        return discountsByKey.get(id);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public int getViewTypeCount()
    {
        return 2;
    }

    public int getItemViewType(int position)
    {
        // Even positions are titles (type 0), and odd positions are group containers (type 1).
        return position % 2 == 0 ? 0 : 1;
    }

    // возвращаем view либо целой группы, либо заголовка
    public View getView(int position, View v, ViewGroup group)
    {
        final int viewType = getItemViewType(position);
        if (v == null)
        {
            if(viewType == 0)
            {
                v = inflater.inflate(R.layout.list_row_mc_discount_title, group, false);
            }
            else
            {
                v = new MasterCardDiscountContainer(group.getContext());
            }
            // The holder is made once per new view; a recycled view comes back with the same view
            // type, so its tag still matches.
            v.setTag(viewType == 0 ? new TitleViewHolder(v, firstPadding, otherPadding) : new GroupViewHolder(v));
        }
        ((RowBinder) v.getTag()).bind(getGroup(position), position);
        return v;
    }

}

/*
 * List adapter for form cities that adds a shared "another city" entry to the items, sorts them
 * with MdmFormCity.ORDERING and binds each row's localized title through MdmFormCityViewHolder.
 */
package melnelin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.data.dto.MdmFormCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for MDM form cities, always ending with the "another city" entry
 *
 */
public class MdmFormCityAdapter extends BaseListAdapter {

    private List<MdmFormCity> cities = new ArrayList<MdmFormCity>(1);

    public MdmFormCityAdapter(Context context) {
        super(context);
        cities.add(new MdmFormCity());
        // The "another city" entry is built once per adapter from a string resource and given the
        // largest int as its order value.
        cities.get(0).title = context.getString(R.string.mdm_form_cities_another);
        cities.get(0).order = Integer.MAX_VALUE;
    }

    @Override
    public void setItems(List items) {
        // Unchecked cast of the raw list. A non-empty list is changed in place: the entry is
        // appended and the list sorted, so passing the same list twice adds the entry twice.
        List<MdmFormCity> citiesList = items;
        if (CollectionUtils.isEmpty(items)) {
            // With empty input, the adapter's own one-item list is shown by itself.
            citiesList = cities;
        } else {
            citiesList.add(cities.get(0));
        }
        Collections.sort(citiesList, MdmFormCity.ORDERING);
        super.setItems(citiesList);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.list_row_mdm_form_cities, parent, false);
    }

    @Override
    protected Object createHolder(int position, View item, ViewGroup parent) {
        return createCityHolder(position, item, parent);
    }

    @Override
    protected void bindView(int position, View ignored, ViewGroup currentView, Object holder) {
        bindCityHolder(position, ignored, currentView, (MdmFormCityViewHolder) holder);
    }

    /**
     * Protected hooks that createHolder and bindView forward to, typed for the city holder.
     */
    protected MdmFormCityViewHolder createCityHolder(int position, View item, ViewGroup parent) {
        return new MdmFormCityViewHolder(item);
    }

    protected void bindCityHolder(int position, View ignored, ViewGroup currentView, MdmFormCityViewHolder holder) {
        holder.setTitle(((MdmFormCity) getItem(position)).title);
    }
}

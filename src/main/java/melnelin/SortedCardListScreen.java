/*
 * Each bind runs the base binding, then sorts the list from getVisibleCities in place with
 * CityInfoComparator and sets it as the field source's items.
 */
package melnelin;

import java.util.Collections;
import java.util.List;

public class SortedCardListScreen extends FieldLayoutView {

	private CityInfoComparator comparator = new CityInfoComparator();
	
	public SortedCardListScreen(InputField field) {
		super(field);
	}
	
	@Override
	protected void bindView() {
		super.bindView();
		
		List list = UnicomCityRegistry.getInstance().getVisibleCities();
		Collections.sort(list, comparator);		
		this.getSource().setItems(list);
	}
	
}

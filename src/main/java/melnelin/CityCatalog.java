package melnelin;

import com.google.common.collect.Collections2;
import com.torrelio.data.dto.MdmFormCity;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityCatalog {

    private static final CityCatalog INSTANCE = new CityCatalog();

    public static CityCatalog getInstance() { return INSTANCE; }

    List<MdmFormCity> cities = Collections.emptyList();

	public static final UpdateListener updateListener = new CityCatalogUpdater();

    private CityCatalog() { }

    /**
     * Searches cities whose title starts with the given text, ignoring case.
     *
     * @param title searched word
     * @return list of cities found
     */
    public List<MdmFormCity> searchCities(String title) {
        // A null title searches with an empty prefix, which matches every city.
        title = title == null ? "" : title.toLowerCase();
        // Collections2.filter returns a lazy view, so it is copied to keep the result fixed once
        // the catalog list is replaced.
        return new ArrayList<MdmFormCity>(Collections2.filter(cities, new CityStartsWithPredicate(this, title)));
    }

    public List<MdmFormCity> getAllCities() {
        return new ArrayList<MdmFormCity>(cities);
    }

}

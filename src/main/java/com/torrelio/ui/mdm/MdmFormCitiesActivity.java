/*
 * Lets the user pick a city from CityCatalog, with search. Each query change or submit replaces
 * the adapter items with the search results. A tap returns the city title as RESULT_CITY with
 * RESULT_OK, the extra that MdmFormActivity reads in onActivityResult.
 */
package com.torrelio.ui.mdm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.dto.MdmFormCity;
import com.torrelio.ui.common.MelneLinSlidingActivity;

import melnelin.CityCatalog;
import melnelin.MdmFormCityAdapter;
import melnelin.UiUtils;

public class MdmFormCitiesActivity extends MelneLinSlidingActivity implements ListView.OnItemClickListener {

    private MdmFormCityAdapter citiesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleResId(R.string.mdm_form_action_bar_title);
        setContentView(R.layout.activity_mdm_form_cities);

        TextView description = (TextView) findViewById(R.id.description);
        // The optional description comes from the BUNDLE_DESCRIPTION extra.
        UiUtils.setTextOrHide(description, getIntent().getStringExtra("BUNDLE_DESCRIPTION"));

        final ListView list = (ListView) findViewById(R.id.list);
        citiesAdapter = new MdmFormCityAdapter(this);

        list.setAdapter(citiesAdapter);
        list.setOnItemClickListener(this);

        final CityCatalog cityCatalog = CityCatalog.getInstance();
        // Starts with the full city list before any query.
        citiesAdapter.setItems(cityCatalog.getAllCities());
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        showProgressOverlay(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        showProgressOverlay(s);
        return true;
    }

    private void showProgressOverlay(String key) {
        final CityCatalog cityCatalog = CityCatalog.getInstance();
        citiesAdapter.setItems(cityCatalog.searchCities(key));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position refers to the list currently in the adapter, which may be a filtered search
        // result.
        final String title = ((MdmFormCity) citiesAdapter.getItem(position)).title;
        Intent data = new Intent();
        data.putExtra("RESULT_CITY", title);

        setResult(RESULT_OK, data);
        finish();
    }
}

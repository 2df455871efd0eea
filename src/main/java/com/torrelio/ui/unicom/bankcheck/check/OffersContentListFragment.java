/*
 * Lists three credit types with the check's own type moved to the top, and opens
 * OffersListActivity for the tapped type, passing the check id and the type name as extras.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torrelio.R;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.ui.unicom.UnicomCreditType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import melnelin.CreditTypeAdapter;

public class OffersContentListFragment extends MelneLinFragment implements AdapterView.OnItemClickListener {
    private CreditTypeAdapter mAdapter;
    private long mCheckId;
    /**
     * Arrays.asList gives a fixed-size list: set-based changes such as Collections.swap work on
     * it, but adding or removing would throw.
     */
    private List<UnicomCreditType> mKeys = Arrays.asList(
            UnicomCreditType.Mortgage,
            UnicomCreditType.Car,
            UnicomCreditType.Consumer);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new CreditTypeAdapter(getActivity());

        UnicomCheckInfo checkInfo = getArguments().getParcelable("BUNDLE_CHECK_INFO");
        UnicomCreditType creditType = checkInfo.getCreditType();
        // Swapping, not moving, brings the check's type to the front: for Consumer at index 2 the
        // list becomes Consumer, Car, Mortgage. An index of 0, or -1 for a type not in the list,
        // leaves the order unchanged.
        int index = mKeys.indexOf(creditType);
        if (index > 0) {
            Collections.swap(mKeys, 0, index);
        }

        mAdapter.setItems(mKeys);

        mCheckId = checkInfo.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unicom_offers_content_list, container, false);

        ListView list = (ListView) view.findViewById(android.R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter, so the position follows the reordered list; the type
        // is sent as its name().
        UnicomCreditType key = (UnicomCreditType) parent.getAdapter().getItem(position);

        Intent intent = new Intent(getActivity(), OffersListActivity.class);

        intent.putExtra("id", mCheckId);
        intent.putExtra("type", key.name());
        startActivity(intent);
    }
}

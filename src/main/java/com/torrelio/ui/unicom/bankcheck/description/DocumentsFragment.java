/*
 * Shows the offer's documents tab as two bulleted lists, required documents and choice documents.
 * The lists are filled on view creation when details are already loaded and again on each
 * notification from the activity.
 */
package com.torrelio.ui.unicom.bankcheck.description;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.torrelio.R;

import java.util.ArrayList;
import java.util.List;

import melnelin.Document;
import melnelin.OfferDetails;

public class DocumentsFragment extends BaseDescriptionFragment
{

    private TextView mRequired;
    private TextView mChoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_unicom_documents, container, false);

        mRequired = (TextView) root.findViewById(R.id.required_value);
        mChoice = (TextView) root.findViewById(R.id.choice_value);

        OfferDetails info = getOfferDetailsInfo();
        if (info != null) {
            notifyOnInfoChanged(info);
        }

        return root;
    }

    @Override
    public void notifyOnInfoChanged(OfferDetails offerDetailsInfo)
    {
        List<Document> docs = offerDetailsInfo.getDocuments();
        // Both lists are sized to the full document count, since either one could hold every
        // document.
        List<String> requiredDocuments = new ArrayList<String>(docs.size());
        List<String> choiceDocuments = new ArrayList<String>(docs.size());
        // A document goes to exactly one list, chosen by its isRequired flag.
        for (Document doc : docs) {
            if (doc.isRequired()) {
                requiredDocuments.add(doc.getTitle());
            } else {
                choiceDocuments.add(doc.getTitle());
            }
        }
        // Joining ["Passport", "Income"] gives "● Passport\n● Income"; an empty list leaves just
        // the leading "● ".
        mRequired.setText("● " + Joiner.on("\n● ").join(requiredDocuments));
        mChoice.setText("● " + Joiner.on("\n● ").join(choiceDocuments));


    }
}

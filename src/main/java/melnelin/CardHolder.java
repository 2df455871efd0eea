/*
 * Holds the views of one card row, found by id once when the row is created, so binding does not
 * search the view tree again; CardListAdapter creates and fills it.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;

class CardHolder {
    ImageView cardImage;
    ImageView defaultCardImage;
    TextView balance;
    TextView cardNumber;
    TextView bankName;

    CardHolder(View view) {
        cardImage = (ImageView) view.findViewById(R.id.card_image);
        defaultCardImage = (ImageView) view.findViewById(R.id.card_image_default);
        cardNumber = (TextView) view.findViewById(R.id.card_number);
        bankName = (TextView) view.findViewById(R.id.bank_name);
        balance = (TextView) view.findViewById(R.id.card_balance);
    }
}

/*
 * Caches the title, card number and description text views of one list_row_insurance row; the
 * fields are package-private so InsuranceListAdapter can set them in bindView.
 */
package melnelin;

import android.view.View;
import android.widget.TextView;

import com.torrelio.R;

/**
 * Класс для быстрого доступа к элементам ячейки списка страховок
 */
public final class InsuranceRowHolder {
    TextView title;
    TextView cardNumber;
    TextView description;

    public InsuranceRowHolder(View view) {
        title = (TextView) view.findViewById(R.id.title);
        cardNumber = (TextView) view.findViewById(R.id.card_number);
        description = (TextView) view.findViewById(R.id.description);
    }
}

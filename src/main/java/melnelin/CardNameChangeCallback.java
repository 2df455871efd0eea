/*
 * Handles the response to a card rename request. On success it shows a toast saying the custom
 * name was saved. On failure it restores the card view's name and hands the result to the shared
 * type-based handling.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.R;
import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.creditcard.CardInfoActivity;

public class CardNameChangeCallback extends BaseRequestHandler {

    final CardInfoActivity activity;

    public CardNameChangeCallback(CardInfoActivity activity, OpenInsuranceListener marker) {
        super(activity, RequestType.CardChangeName);
        this.activity = activity;
    }

    @Override
    public void handleResponse(Request request, Bundle data) {
        OperationResult result = data.getParcelable("com.torrelio.data.extras.operationResult");
        if (isResultOk(result)) {
            ToastUtils.showStringToast(R.string.card_custom_name_saved, 1);
        } else {
            // Putting the card's stored custom name back on the view stops it from showing a name
            // that was not saved.
            CardInfoActivity.getCardView(activity).setCardName(CardInfoActivity.getCard(activity).getCustomName());
            onTypeResult(request.getType(), result);
        }
    }

}

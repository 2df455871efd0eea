/*
 * Adds CVV inputs for source cards on top of the base card pager through CvvFieldsHelper: pages
 * are attached to it when created and detached when destroyed, view types are remapped by it, and
 * each bound card tells it whether a CVV is required.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.data.model.CardInfo;

import melnelin.CardIdFunction;
import melnelin.CvvFieldsHelper;
import melnelin.InputField;
import melnelin.NewCardFieldsBinder;

public class CardToCardFromPagerAdapter extends CardPagerAdapter {

    private CvvFieldsHelper cvvFieldsHelper;

    public CardToCardFromPagerAdapter(Activity activity) {
        super(activity);
        // The helper identifies cards by adapter position, and this function turns a boxed
        // position into that card's id.
        cvvFieldsHelper = new CvvFieldsHelper(this, new CardIdFunction() {
            @Override
            public Object invoke(Object o) {
                return cardIdAt((Integer) o);
            }

            public Long cardIdAt(Integer adapterPosition) {
                return getCard(adapterPosition).getId();
            }
        });
    }

    public InputField getActiveField() {
        return cvvFieldsHelper.getActiveField();
    }

    public InputField getCvvField(int position) {
        return cvvFieldsHelper.getCvvField(position);
    }

    @Override
    protected void initView(View view, int viewType) {
        super.initView(view, viewType);
        // Attaching after the base setup lets the helper find the CVV inputs in the finished view.
        cvvFieldsHelper.attach(view);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Detaching after the base destroy stops the helper from tracking inputs of pages no
        // longer in the pager.
        cvvFieldsHelper.detach((View) object);
    }

    @Override
    protected int getViewType(int position) {
        int viewType = super.getViewType(position);
        return cvvFieldsHelper.mapViewType(viewType);
    }

    @Override
    protected void bindView(View view, CardInfo data, int viewType) {
        super.bindView(view, data, viewType);
        if (viewType == 0) {
            // bind view to input field
            NewCardFieldsBinder binder = (NewCardFieldsBinder)getNewCard().getHolder().getBinder();
            binder.bind(this);
        }
        // Runs for every view type, and the card's CVV flag decides how the helper binds the page.
        cvvFieldsHelper.bind(view, data.isCvvRequired(), viewType);
    }
}

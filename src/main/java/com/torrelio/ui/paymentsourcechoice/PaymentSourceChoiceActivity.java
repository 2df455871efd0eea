package com.torrelio.ui.paymentsourcechoice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.request.RequestType;
import com.torrelio.protocol.ResponseCode;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.common.MelneLinSlidingActivity;
import com.torrelio.util.UpdateKind;

import java.util.List;

import melnelin.ActionBarParams;
import melnelin.KotlinClassInfo;
import melnelin.OperationResult;
import melnelin.PayCardChecked;
import melnelin.PaymentSourceAdapter;
import melnelin.PaymentSourcePresenter;
import melnelin.PaymentSourceView;
import melnelin.Preconditions;
import melnelin.R;
import melnelin.Request;
import melnelin.ThemeColors;

@KotlinClassInfo(data = "\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002:\u0001\u001fB\u0005\u00a2\u0006\u0002\u0010\u0003J\f\u0010\u0010\u001a\u00060\u0011R\u00020\0H\u0016J\u0010\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0014\u001a\u00020\u0015H\u0002J\u0012\u0010\u0016\u001a\u00020\u00172\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0014J\u0016\u0010\u001a\u001a\u00020\u00132\f\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001cH\u0016J\b\u0010\u001e\u001a\u00020\u0013H\u0016R\u001a\u0010\u0004\u001a\u00020\u0005X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006 ", strings = {"Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceChoiceActivity;", "Lcom/torrelio/ui/common/MelneLinSlidingActivity;", "Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceView;", "()V", "mAdapter", "Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceAdapter;", "getMAdapter", "()Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceAdapter;", "setMAdapter", "(Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceAdapter;)V", "presenter", "Lcom/torrelio/ui/paymentsourcechoice/PaymentSourcePresenter;", "getPresenter", "()Lcom/torrelio/ui/paymentsourcechoice/PaymentSourcePresenter;", "setPresenter", "(Lcom/torrelio/ui/paymentsourcechoice/PaymentSourcePresenter;)V", "getListener", "Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceChoiceActivity$NewCheckListener;", "notifyPositionSelected", "", "position", "", "onCreateBeforeCheckInit", "", "savedInstanceState", "Landroid/os/Bundle;", "setSources", "sources", "", "Lcom/torrelio/ui/paymentsourcechoice/PayCardChecked;", "updateList", "NewCheckListener", "common_release"})
public final class PaymentSourceChoiceActivity extends MelneLinSlidingActivity implements PaymentSourceView {

    public PaymentSourcePresenter presenter;
    public PaymentSourceAdapter mAdapter;

    @Override
    protected boolean onCreateBeforeCheckInit(Bundle bundle) {
        boolean result = super.onCreateBeforeCheckInit(bundle);
        setContentView(R.layout.activity_payment_source_choice);
        ActionBarParams.Companion builder = ActionBarParams.Companion;
        String string = getResources().getString(R.string.preferences_payment_source_activity_title);
        Preconditions.checkExpressionValueNotNull(string, "resources.getString(R.st\u2026nt_source_activity_title)");
        setupActionBar(builder.create(string, ThemeColors.actionBarTitleColor, ThemeColors.actionBarColor));
        final ListView listView = (ListView)findViewById(R.id.list_view);
        mAdapter = new PaymentSourceAdapter((Context)this);
        PaymentSourceAdapter adapter = mAdapter;
        if (adapter == null) {
            Preconditions.throwUninitializedProperty("mAdapter");
        }
        listView.setAdapter((ListAdapter)adapter);
        listView.setOnItemClickListener((AdapterView.OnItemClickListener)new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                PaymentSourceChoiceActivity.this.notifyPositionSelected(position);
            }
        });
        presenter = new PaymentSourcePresenter((PaymentSourceView)this);
        return result;
    }

    private final void notifyPositionSelected(int position) {
        PaymentSourcePresenter currentPresenter = presenter;
        if (currentPresenter == null) {
            Preconditions.throwUninitializedProperty("presenter");
        }
        currentPresenter.selectPosition(position);
        PaymentSourcePresenter activePresenter = presenter;
        if (activePresenter == null) {
            Preconditions.throwUninitializedProperty("presenter");
        }
        activePresenter.applySelection((MelneLinActivity)this);
    }

    @Override
    public void setSources(List<PayCardChecked> sources) {
        Preconditions.checkParameterNotNull(sources, "sources");
        PaymentSourceAdapter adapter = mAdapter;
        if (adapter == null) {
            Preconditions.throwUninitializedProperty("mAdapter");
        }
        adapter.setSources(sources);
    }

    @Override
    public void updateList() {
        PaymentSourceAdapter adapter = mAdapter;
        if (adapter == null) {
            Preconditions.throwUninitializedProperty("mAdapter");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public PaymentSourceChoiceActivity.NewCheckListener getListener() {
        return new NewCheckListener();
    }

    @KotlinClassInfo(data = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0004\u0018\u00002\u00060\u0001R\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0014\u00a8\u0006\n", strings = {"Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceChoiceActivity$NewCheckListener;", "Lcom/torrelio/ui/common/MelneLinActivity$ActivityRequestListener;", "Lcom/torrelio/ui/common/MelneLinActivity;", "(Lcom/torrelio/ui/paymentsourcechoice/PaymentSourceChoiceActivity;)V", "onSuccess", "", "request", "Lcom/torrelio/data/request/Request;", "resultData", "Landroid/os/Bundle;", "common_release"})
    public final class NewCheckListener extends MelneLinActivity.ActivityRequestListener {

        @Override
        protected void onSuccess(Request request, Bundle resultData) {
            Preconditions.checkParameterNotNull(request, "request");
            Preconditions.checkParameterNotNull(resultData, "resultData");
            OperationResult parcelable = (OperationResult)resultData.getParcelable("com.torrelio.data.extras.operationResult");
            if (request.getRequestType() == RequestType.CreditCardUpdateDefault && !isSuccess(parcelable, new ResponseCode[0])) {
                onOperationResultError(request.getRequestType(), parcelable);
            } else {
                MelneLinApplication.update(UpdateKind.CardsFast);
            }
        }

        public NewCheckListener() {
            super(RequestType.CreditCardUpdateDefault);
        }
    }
}

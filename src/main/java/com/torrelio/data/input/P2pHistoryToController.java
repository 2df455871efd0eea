package com.torrelio.data.input;

import android.app.Activity;

import com.torrelio.ui.creditcard.BaseCardPagerAdapter;
import com.torrelio.ui.creditcard.P2pToPagerAdapter;

import melnelin.CardViewBinTaskController;
import melnelin.CardViewController;
import melnelin.InputField;
import melnelin.KotlinMetadata;
import melnelin.Preconditions;

@KotlinMetadata(data = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0005\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\nH\u0014\u00a8\u0006\u000b", strings = {"Lcom/torrelio/data/input/P2pHistoryToController;", "Lcom/torrelio/data/input/P2pHistoryBaseController;", "source", "Lcom/torrelio/data/input/InputField;", "(Lcom/torrelio/data/input/InputField;)V", "createAdapter", "Lcom/torrelio/ui/creditcard/BaseCardPagerAdapter;", "cardViewController", "Lcom/torrelio/ui/creditcard/CardViewBinTaskController;", "isOtherCardFirst", "", "common_release"})
public final class P2pHistoryToController extends P2pHistoryBaseController {
    public P2pHistoryToController(InputField inputField) {
        super(inputField);
        Preconditions.checkParameterIsNotNull(inputField, "source");
    }

    @Override
    protected boolean isOtherCardFirst() {
        return true;
    }

    @Override
    protected BaseCardPagerAdapter<?> createAdapter(CardViewBinTaskController cardViewBinTaskController) {
        Preconditions.checkParameterIsNotNull(cardViewBinTaskController, "cardViewController");
        Activity activity = getActivity();
        Preconditions.checkExpressionValueIsNotNull(activity, "activity");
        return new P2pToPagerAdapter(activity, (CardViewController) cardViewBinTaskController);
    }
}

package com.torrelio.ui.service;

import android.content.Intent;
import android.os.Bundle;

import com.torrelio.data.model.GroupTarget;

import kotlin.collections.ArraysKt;

import melnelin.GroupIds;
import melnelin.ResultHandler;
import melnelin.KotlinMetadata;
import melnelin.R;

@KotlinMetadata(data = "\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0014J\u0012\u0010\u0005\u001a\u00020\u00062\b\u0010\u0007\u001a\u0004\u0018\u00010\bH\u0016J,\u0010\t\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016\u00a8\u0006\u0011", strings = {"Lcom/torrelio/ui/service/ContactCashOutActivity;", "Lcom/torrelio/ui/service/CashOutActivityBase;", "()V", "getFooterViewId", "", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onSelection", "position", "target", "Lcom/torrelio/data/model/GroupTarget;", "operation", "Lcom/torrelio/ui/service/Operation;", "resultListener", "Lcom/torrelio/ui/ActivityResultListener;", "common_release"})
public final class ContactCashOutActivity extends CashOutActivityBase {
    @Override
    public void onCreate(final Bundle bundle) {
        final Long[] groupIds = {GroupIds.CONTACTS_MONEY_SENT, GroupIds.CONTACTS_ANY2ANY};
        final Intent intent = this.getIntent();
        intent.putExtra("BUNDLE_CUSTOM_GROUPS", ArraysKt.toLongArray(groupIds));
        super.onCreate(bundle);
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.footer_contact_cashout;
    }

    @Override
    public void onSelection(final int n, final GroupTarget groupTarget, final Operation operation, final ResultHandler activityResultListener) {
        super.onSelection(n, groupTarget, operation, activityResultListener);
        final long b = groupTarget.getGroupId();
        if (b == GroupIds.CONTACTS_MONEY_SENT) {
            this.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_money_sent);
            return;
        }
        if (b == GroupIds.CONTACTS_ANY2ANY) {
            this.trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_contacts_any2any);
        }
    }
}

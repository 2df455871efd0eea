package com.torrelio.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torrelio.MelneLinApplication;
import com.torrelio.gcm.PushActivityType;
import com.torrelio.gcm.PushControllerActivity;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.util.UpdateKind;

import melnelin.DefaultConstructorMarker;
import melnelin.Dialogs;
import melnelin.Localizer;
import melnelin.Metadata;
import melnelin.Navigator;
import melnelin.PaymentSession;
import melnelin.R;
import melnelin.Styles;
import melnelin.UpdateListener;
import melnelin.ViewUtils;

/**
 * Activity for show information about blocked user.
 */
@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0004\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0006\u001a\u00020\u0007H\u0014J\b\u0010\b\u001a\u00020\tH\u0016J\u0012\u0010\n\u001a\u00020\t2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016J\u0012\u0010\r\u001a\u00020\t2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\u000e\u001a\u00020\tH\u0014J$\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\u00112\b\u0010\u0012\u001a\u0004\u0018\u00010\u00132\b\u0010\u0014\u001a\u0004\u0018\u00010\fH\u0016J\b\u0010\u0015\u001a\u00020\tH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/torrelio/ui/BlockUserActivity;", "Lcom/torrelio/ui/common/MelneLinActivity;", "()V", "blockedUserDescription", "Landroid/widget/TextView;", "blockedUserTitle", "doNotRedirectToLogin", "", "onBackPressed", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onPostCreate", "onRefreshPressedFirstPart", "onYesClicked", "dialogId", "", "stringValue", "", "bundle", "setBlockedUserLocalization", "Companion", "common_release"})
public final class BlockUserActivity extends MelneLinActivity {
    private static final int DIALOG_ID_EXIT = 1058;
    public static final BlockUserActivity.Companion Companion = new BlockUserActivity.Companion(null);
    private TextView blockedUserTitle;
    private TextView blockedUserDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_block_user);
        View titleView = this.findViewById(R.id.block_user_title);
        this.blockedUserTitle = (TextView) titleView;
        View descriptionView = this.findViewById(R.id.block_user_text);
        this.blockedUserDescription = (TextView) descriptionView;
        this.setBlockedUserLocalization();
        // Once the base dictionaries are refreshed, go to the main screen.
        this.registerListener((UpdateListener) (new UpdateListener(UpdateKind.BaseDictionaries) {
            @Override
            public void onUpdate(UpdateKind kind, Bundle bundle) {
                Intent startIntent = Navigator.createIntent((Context) BlockUserActivity.this, PushActivityType.MAIN);
                startIntent.putExtra(PushControllerActivity.Companion.getExtraKey(), true);
                BlockUserActivity.this.startActivity(startIntent);
            }
        }));
    }

    private void setBlockedUserLocalization() {
        ViewUtils.setLocalizedText(this.blockedUserDescription, Localizer.getInstance().localize(PaymentSession.getInstance().getBlockedUserTextKey()), Styles.DEFAULT, 6);
        this.blockedUserTitle.setText((CharSequence) Localizer.getInstance().localize(PaymentSession.getInstance().getBlockedUserTitleKey()));
    }

    @Override
    protected void onRefreshPressedFirstPart() {
        MelneLinApplication.update(UpdateKind.BaseDictionaries);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.setToolbarTitle(this.getString(R.string.attention));
    }

    @Override
    public void onBackPressed() {
        Dialogs.showConfirm((MelneLinActivity) this, DIALOG_ID_EXIT, R.string.attention, R.string.confirm_exit);
    }

    @Override
    public void onYesClicked(int dialogId, String stringValue, Bundle bundle) {
        super.onYesClicked(dialogId, stringValue, bundle);
        if (dialogId == DIALOG_ID_EXIT) {
            this.setExitCode(1);
            MelneLinApplication.exitApplication((Activity) this, true);
        }

    }

    @Override
    protected boolean doNotRedirectToLogin() {
        return true;
    }

    @Metadata(d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lcom/torrelio/ui/BlockUserActivity$Companion;", "", "()V", "DIALOG_ID_EXIT", "", "startActivity", "", "source", "Landroid/app/Activity;", "common_release"})
    public static final class Companion {
        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        /**
         * Starts the BlockUserActivity from {@code source}.
         */
        public final void startActivity(Activity source) {
            source.startActivity(new Intent((Context) source, BlockUserActivity.class));
        }
    }
}

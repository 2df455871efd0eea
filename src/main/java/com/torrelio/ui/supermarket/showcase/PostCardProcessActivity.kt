/*
 * Opens a push payload through PushRouter, and delays it until the application's base dictionaries
 * update finishes whenever the service is not yet running. In the delayed path, startPushActivity
 * turns the push into a string extra and starts this activity. onStart then registers the listener
 * and requests the update. The listener rebuilds PushData from the extra, opens it and finishes,
 * so the activity exists only while it waits.
 */
package com.torrelio.ui.supermarket.showcase

import android.content.Intent
import android.os.Bundle
import com.torrelio.MelneLinApplication
import com.torrelio.MelnelinService
import com.torrelio.ui.common.MelneLinActivity
import com.torrelio.util.UpdateKind
import melnelin.keyDelegate
import melnelin.PushData
import melnelin.PushRouter
import melnelin.R
import melnelin.UpdateSubscriber

public class PostCardProcessActivity : MelneLinActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_card_process)
        // The overlay stays up for this activity's whole visible life, because the activity
        // finishes as soon as the push is opened.
        showProgressOverlayWithText(getString(R.string.login_loading_message));
    }

    override fun onStart() {
        super.onStart();
        addUpdateListener(updateListener);
        MelneLinApplication.update(UpdateKind.BaseDictionaries);
    }

    // Opens the push from the intent once the base dictionaries update has finished
    private val updateListener = object : UpdateSubscriber(UpdateKind.BaseDictionaries, UpdateKind.UpdateFailed) {
        override fun onUpdate2(kind: UpdateKind, bundle: Bundle?) {
            // This runs on failure as well as success, because the subscriber also listens for
            // UpdateFailed. Unregistering first keeps a later notification from opening the push
            // again.
            MelneLinApplication.unregisterUpdateListener(this);

            // A missing extra becomes an empty string, which is still handed to PushData and
            // routed.
            val push: PushData = PushData(getIntent().getStringExtra(PUSH) ?: "")
            PushRouter.openPush(this@PostCardProcessActivity, push)

            finish();
        }
    }.apply { subscribeAll() };

    companion object {
        private val propertyDelegateFactory = keyDelegate()

        private val PUSH: String by propertyDelegateFactory

        // Opens the push right away when base dictionaries are loaded, otherwise waits for them here
        public fun startPushActivity(source: MelneLinActivity, pushData: PushData) {
            if (MelnelinService.getAppState() == MelnelinService.AppState.Running) {
                PushRouter.openPush(source, pushData)
            } else {
                val intent = Intent(source, PostCardProcessActivity::class.java)
                intent.putExtra(PUSH, pushData.toString())
                source.startActivity(intent)
            }
        }
    }
}

/*
 * Shows the "other" menu screen: a list of entries taken from the application's left-menu screens,
 * optionally headed by a short block with the user's name and avatar. Setup builds the header
 * views, attaches the adapter, fills the list and registers the profile update listener. Profile
 * updates refresh the header, and profile events rebuild the list. While the activity is resumed
 * it is the avatar holder's callback, so a late avatar load still reaches the header. Tapping an
 * entry opens the developer page or navigates by the entry's push data.
 */
package com.torrelio.ui.othermenu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.torrelio.R
import com.torrelio.MelneLinApplication
import com.torrelio.data.model.AppMenuInfo
import com.torrelio.gcm.PushActivityType
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.ui.dev.DeveloperPageActivity
import com.torrelio.ui.settings.PreferencesActivity
import com.torrelio.util.UpdateKind
import io.reactivex.disposables.CompositeDisposable
import melnelin.ActionBarFactory
import melnelin.ActionBarStyles
import melnelin.ActivityNavigator
import melnelin.AvatarHolder
import melnelin.ProfileEvent
import melnelin.RxUtils
import melnelin.StringUtils
import melnelin.ToastUtils
import melnelin.UpdateListener

class OtherMenuActivity : MelneLinSlidingActivity(), AdapterView.OnItemClickListener, AvatarHolder.Callback {

    private val updateListener = object : UpdateListener(UpdateKind.Profile) {
        override fun onUpdate(updateKind: UpdateKind, bundle: Bundle?) {
            // The header views exist only when showUserInfo is true. Checking it here keeps
            // updates from touching a header that was never inflated.
            if (updateKind === UpdateKind.Profile && showUserInfo) {
                updateUserInfo()
            }
        }
    }

    private var userName: TextView? = null
    private var userAvatar: ImageView? = null

    /**
     * Read once in init, so the header choice stays fixed for this activity instance even if the
     * display setting changes later.
     */
    private val showUserInfo: Boolean
    private val disposables = CompositeDisposable()
    private val adapter = OtherMenuAdapter()

    init {
        showUserInfo = MelneLinApplication.getPreferencesManager().displaySettings.isShowUserInfo
    }

    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val state = super.onCreateBeforeCheckInit(savedInstanceState)
        setContentView(R.layout.activity_other_menu)

        val titleActivity = resources.getString(R.string.other)
        setupActionBar(ActionBarFactory.create(titleActivity, ActionBarStyles.LEFT, ActionBarStyles.RIGHT))

        val listView = findViewById<ListView>(R.id.list_view)
        listView as ViewGroup
        val layoutInflater = layoutInflater
        val listTopSpace = layoutInflater.inflate(R.layout.list_row_top_space, listView, false)
        // Headers are added as non-selectable, so clicks on them do not reach onItemClick with a
        // menu item. They also shift list positions, which getItemAtPosition accounts for.
        listView.addHeaderView(listTopSpace, null, false)
        if (showUserInfo) {
            val userInfoContainer = layoutInflater.inflate(R.layout.view_short_user_info_profile, listView, false)
            // Tapping the user block opens the preferences screen.
            userInfoContainer.setOnClickListener { ToastUtils.startActivity(this, PreferencesActivity::class.java) }
            userName = userInfoContainer.findViewById(R.id.name)
            userAvatar = userInfoContainer.findViewById(R.id.avatar)
            listView.addHeaderView(userInfoContainer, null, false)
        }
        listView.onItemClickListener = this
        listView.adapter = adapter

        updateItems()
        registerListener(updateListener)
        return state
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)
        // The subscription is kept in disposables, and onDestroy clears it.
        disposables.add(RxUtils.consumer {
            if (it is ProfileEvent) {
                updateItems()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (showUserInfo) {
            // The callback is set only between onResume and onPause, so an avatar that finishes
            // loading is delivered only while the screen is visible.
            AvatarHolder.getInstance().setCallback(this)
            updateUserInfo()
        }
    }

    override fun onPause() {
        super.onPause()
        if (showUserInfo) {
            AvatarHolder.getInstance().setCallback(null)
        }
    }

    private fun updateUserInfo() {
        val manager = MelneLinApplication.getUserInfoManager()
        val userInfo = manager.userInfo

        // Fallback for a missing profile or blank name. A stored phone is shown formatted; with no
        // phone, the generic user string is shown.
        if (userInfo == null || userInfo.name.isNullOrEmpty()) {
            val phone = MelneLinApplication.getPreferencesManager().phoneNumber
            val phoneNumber: String = if (phone.isNullOrEmpty()) {
                getString(R.string.user_melnelin)
            } else {
                StringUtils.formatPhoneNumber(phone)
            }
            userName?.text = phoneNumber
        } else {
            userName?.text = userInfo.name
        }

        // If the avatar is not loaded yet, onAvatarReady fills it in later through the callback
        // set in onResume.
        if (AvatarHolder.getInstance().isLoaded) {
            setAvatarToView()
        }
    }

    override fun onAvatarReady() {
        setAvatarToView()
    }

    private fun setAvatarToView() {
        val avatarBitmap = AvatarHolder.getInstance().bitmap
        // With no bitmap, the holder's drawable is used instead.
        if (avatarBitmap != null) {
            userAvatar?.setImageBitmap(avatarBitmap)
        } else {
            userAvatar?.setImageDrawable(AvatarHolder.getInstance().avatarDrawable)
        }
    }

    private fun updateItems() {
        // Only entries whose isCorrect is true are kept. Dev builds append the DEV entry last.
        var items = MelneLinApplication.getLeftMenuScreens()
                .otherMenu.filter { it.isCorrect }
                .toMutableList()
        if (MelneLinApplication.isDevBuild()) {
            items = items.plus(AppMenuInfo.DEV).toMutableList()
        }
        adapter.setItems(items)
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val item = parent.getItemAtPosition(position) as AppMenuInfo
        // DEV is recognised by its icon name, so any entry with the same icon name also opens the
        // developer page.
        if (item.iconName == AppMenuInfo.DEV.iconName) {
            startActivity(Intent(this, DeveloperPageActivity::class.java))
        } else {
            ActivityNavigator.openScreen(this, item.pushData)
        }
    }

    override fun getPushActivityTypeForLeftMenuAction(): PushActivityType {
        return PushActivityType.OTHER
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    override fun hasLeftMenu() = true
}

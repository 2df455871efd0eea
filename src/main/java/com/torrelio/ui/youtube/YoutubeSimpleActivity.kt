/*
 * Plays one YouTube video in a chromeless player; the video id arrives as an intent extra set by
 * launch, and the activity closes when the video ends. The player is initialized on every resume
 * and released on every pause. onInitializationSuccess stores each new instance and loads the
 * video only when the player was not restored. An initialization failure either shows the
 * recoverable error dialog, whose result triggers another initialize, or finishes the activity.
 * The progress bar found inside the player view is hidden once the video loads.
 */
package com.torrelio.ui.youtube

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.torrelio.MelneLinApplication
import melnelin.R
import melnelin.UiUtils
import melnelin.keyDelegate

public class YoutubeSimpleActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener, YouTubePlayer.PlayerStateChangeListener {
    private val playerView by lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(R.id.youtube_view) as YouTubePlayerView }
    /**
     * On first access this searches the player view's children for a ProgressBar. The result may
     * be null, which is why onLoaded uses a safe call.
     */
    private val progressView by lazy(LazyThreadSafetyMode.NONE) { UiUtils.findChildOfType(playerView, ProgressBar::class.java) }
    private var player: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_simple)
    }

    override fun onPause() {
        super.onPause()
        // The field is copied to a local so the null check and release act on one value. Clearing
        // the field means the next onResume starts from a fresh player.
        val player1 = player
        if (player1 != null) {
            player1.release()
            player = null
        }
    }

    override fun onResume() {
        super.onResume()
        initPlayer()
    }

    override fun onStart() {
        super.onStart()
        MelneLinApplication.trackActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        MelneLinApplication.trackActivityStop(this)
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        this.player = player
        player.setPlayerStateChangeListener(this)
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
        if (!wasRestored) {
            // A restored player keeps its existing state, so the video is loaded only on a fresh
            // start.
            player.loadVideo(getIntent().getStringExtra(VIDEO_ID))
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        // handle errors
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, errorRequestCode).show()
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This retries whatever resultCode is, so a cancelled recovery dialog also leads to
        // another initialize.
        if (requestCode == errorRequestCode) {
            initPlayer() // retry initialization after the recovery dialog
        }
    }

    private fun initPlayer() {
        playerView.initialize(getString(R.string.google_map_api_token), this)
    }

    override fun onLoading() {
    }

    override fun onLoaded(videoId: String?) {
        progressView?.setVisibility(View.GONE)
    }

    override fun onAdStarted() {
    }

    override fun onVideoStarted() {
    }

    override fun onVideoEnded() {
        // Finishing here makes the screen play a single video and return to the caller.
        finish()
    }

    override fun onError(reason: YouTubePlayer.ErrorReason?) {
    }

    companion object {
        private val errorRequestCode = 1073
        private val propertyDelegateFactory = keyDelegate()

        private val VIDEO_ID: String by propertyDelegateFactory;

        fun launch(source: Activity, videoId: String) {
            val intent = Intent(source, YoutubeSimpleActivity::class.java)
            intent.putExtra(VIDEO_ID, videoId)
            source.startActivity(intent)
        }
    }
}

// Stand-in for the YouTube player API's view (com.google.android.youtube.player.YouTubePlayerView),
// which no registry serves. No video is fetched or played: the view stays a plain area, a
// player initialises when a developer key is given, and a loaded video is reported as loaded and
// then as not playable, never as started.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (TextUtils.isEmpty(developerKey)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitializationFailure(YouTubePlayerView.this,
                            YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new SilentPlayer(), false);
            }
        });
    }

    private final class SilentPlayer implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlayerStyle style;
        private boolean released;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void loadVideo(final String videoId) {
            if (released || stateListener == null) {
                return;
            }
            stateListener.onLoading();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && stateListener != null) {
                        stateListener.onLoaded(videoId);
                        // Nothing can be played here.
                        stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    }
                }
            });
        }

        @Override
        public void release() {
            released = true;
            stateListener = null;
        }
    }
}

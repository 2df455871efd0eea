// Stand-in for the YouTube player API's host activity
// (com.google.android.youtube.player.YouTubeBaseActivity), which no registry serves.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}

/*
 * Builds its layout in code: a black FrameLayout holding a centered VideoView that fills it, with
 * a MediaController for the playback controls.
 */
package com.oblarel.ydbdevdebug.plugin;

// Plays the video named by the extra "videopath" (file path or URL) full screen.
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		VideoView videoView = new VideoView(this);
		layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(layout);
		videoView.setMediaController(new MediaController(this));
		String path = getIntent().getStringExtra("videopath");
		// Without the extra the screen stays black and nothing plays. Otherwise the path is
		// trimmed, and start takes effect once the video is ready.
		if (path != null) {
			videoView.setVideoPath(path.trim());
			videoView.requestFocus();
			videoView.start();
		}
	}
}

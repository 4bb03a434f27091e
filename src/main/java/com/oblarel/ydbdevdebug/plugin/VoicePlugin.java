/*
 * The three static fields describe one shared player: the current instance, its URL and whether it
 * has finished preparing. play, pause and stop are synchronized on the class, and the prepared
 * callback takes the same lock, so their state changes never interleave. start, pause and stop are
 * called on the player only once prepared is true.
 */
package com.oblarel.ydbdevdebug.plugin;

// Background sound for the page over one MediaPlayer, and the media volume (0-10).
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class VoicePlugin {
	private static MediaPlayer player;
	private static String playingUrl;
	private static boolean prepared;

	public static synchronized void play(String url) {
		// The same URL again resumes a paused player, and does nothing while it plays or is still
		// preparing; a different URL tears the old player down first.
		if (player != null && url != null && url.equals(playingUrl)) {
			if (prepared && !player.isPlaying()) {
				player.start();
			}
			return;
		}
		stop();
		player = new MediaPlayer();
		playingUrl = url;
		try {
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					synchronized (VoicePlugin.class) {
						// A callback from a player that stop or a newer play has already replaced
						// is ignored.
						if (mp == player) {
							prepared = true;
							mp.start();
						}
					}
				}
			});
			player.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	public static synchronized void pause() {
		if (player != null && prepared && player.isPlaying()) {
			player.pause();
		}
	}

	public static synchronized void stop() {
		if (player != null) {
			// stop runs only after preparation; release alone frees a player that never finished
			// preparing.
			if (prepared) {
				player.stop();
			}
			player.release();
		}
		player = null;
		playingUrl = null;
		prepared = false;
	}

	public static void setVolume(String state, Activity activity) {
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// The text is parsed, clamped to 0..10 and scaled to the stream's maximum: 7 with a
		// maximum of 15 gives 15*7/10 = 10. Text that isn't a number throws NumberFormatException.
		int level = Math.max(0, Math.min(10, Integer.parseInt(state.trim())));
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max * level / 10, AudioManager.FLAG_SHOW_UI);
	}
}

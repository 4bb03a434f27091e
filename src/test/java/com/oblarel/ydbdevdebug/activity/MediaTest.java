/*
 * Tests the media calls that page script makes on the main screen's current tab: speech
 * recognition, voice recording and its recognition, PCM playback, background sound, volume, the
 * notification ring and video. Each test calls the App9vCom interface directly and builds any
 * activity it starts from the recorded Intent. It reads the page's answer as the last URL loaded
 * into the shared WebView. Robolectric's audio shadows get sources and listeners that sleep in
 * real time, so recording and playback run at a device's pace on their own threads.
 */
package com.oblarel.ydbdevdebug.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.media.*;
import android.os.Bundle;
import android.speech.*;
import android.view.ViewGroup;
import android.widget.*;

import com.oblarel.ydbdevdebug.TestSupport;
import com.oblarel.ydbdevdebug.appbywta.R;
import com.oblarel.ydbdevdebug.audioplayers.NewControlPanelFragment;
import com.oblarel.ydbdevdebug.audioplayers.NewSpeechActivity;
import com.oblarel.ydbdevdebug.plugin.VideoActivity;
import com.oblarel.ydbdevdebug.voice.SpeechActivity;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/** Jobs 27–28: speech, voice recording and playback, background sound, ring and video. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
	private ZitianNewsActivity main;
	private NewAboutActivity page;
	private NewAboutActivity.Javascript js;

	@Before
	public void setUp() {
		// These static fields outlive an activity, so a result from an earlier test could
		// otherwise reach this page.
		SpeechActivity.newflag = false;
		NewSpeechActivity.resultses = null;
		main = TestSupport.mainScreen();
		page = (NewAboutActivity) main.getLocalActivityManager().getCurrentActivity();
		js = (NewAboutActivity.Javascript) TestSupport.bridge(AboutActivity.webView, "App9vCom");
	}

	private static String answer() {
		return TestSupport.lastUrl(AboutActivity.webView);
	}

	private void backToPage() {
		// Pausing then resuming the tab stands for coming back from another screen. Answers are
		// checked after the resume, which is where a pending result is expected to reach the page.
		main.getLocalActivityManager().dispatchPause(false);
		main.getLocalActivityManager().dispatchResume();
	}

	// real time (SystemClock.sleep only moves Robolectric's clock)
	private static void nap(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private <T extends Activity> T start(Class<T> type) {
		// getNextStartedActivity removes the Intent, so each call takes the next started screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// Job 27: SpeechRecognition gives the recognizer's text to the page's callback; a cancelled one gives none.
	@Test
	public void speechRecognitionAnswersPage() {
		js.SpeechRecognition("onSpeech");
		SpeechActivity speech = start(SpeechActivity.class);
		// A cancelled result finishes the speech screen, and the page's last URL must stay the
		// same.
		shadowOf(speech).receiveResult(shadowOf(speech).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertTrue(speech.isFinishing());
		String before = answer();
		backToPage();
		assertEquals(before, answer());

		js.SpeechRecognition("onSpeech");
		speech = start(SpeechActivity.class);
		shadowOf(speech).receiveResult(shadowOf(speech).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("打开地图"))));
		backToPage();
		// The recognized text is passed inside quotes with a trailing space, as the page's
		// callback receives it.
		assertEquals("javascript:onSpeech( '打开地图 ');", answer());
	}

	// Job 27: startRecord records in NewSpeechActivity; stopRecord and translateVoice answer the page.
	@Test
	public void recordAndTranslateVoice() {
		// the device: a microphone giving 8 kHz 16-bit sound in real time, and a speech recognizer
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// 8000 samples a second at 2 bytes each is 16 bytes per millisecond. A 1600-byte
				// read therefore sleeps 100 ms.
				nap(size / 16);
				return size;
			}
		});
		ComponentName recognizer = new ComponentName("com.example.voice", "com.example.voice.Recognizer");
		shadowOf(page.getPackageManager()).addServiceIfNotPresent(recognizer);
		// A service that answers the RecognitionService interface makes a speech recognizer count
		// as available.
		shadowOf(page.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
		String translated = "javascript:wx.resultForCallback(3,[{\"errMsg\":\"translateVoice:ok\",\"translateResult\":\"";

		js.fncall("translateVoice", 3, "{}");
		// Before any recording, translateVoice answers with the NoSpeech text and stopRecord
		// fails.
		assertEquals(translated + page.getString(R.string.NoSpeech) + "\"}]);", answer());
		js.fncall("stopRecord", 2, "{}");
		assertEquals("javascript:wx.resultForCallback(2,[{\"errMsg\":\"stopRecord:fail\"}]);", answer());
		js.fncall("startRecord", 1, "{}");
		NewSpeechActivity record = start(NewSpeechActivity.class);
		record.findViewById(R.id.start).performClick();
		TextView status = record.findViewById(R.id.statusTextView);
		TestSupport.waitFor("recording", () -> status.getText().toString().equals(page.getString(R.string.please_speak)));
		// About 300 ms of real recording, roughly 4800 bytes at 16 bytes per millisecond.
		nap(300);
		record.findViewById(R.id.start).performClick();
		TestSupport.waitFor("recognizer", () -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null);
		Bundle heard = new Bundle();
		heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("你好")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
		assertTrue(record.isFinishing());
		long size = new File(page.getSharedPreferences("filename", 0).getString("recorder", "")).length();
		// Above zero shows that sound was saved. Below 64000 bytes, which is 4 s at 16 bytes per
		// millisecond, shows that recording stopped at the second click.
		assertTrue(size > 0 && size < 64000);

		js.fncall("stopRecord", 2, "{}");
		assertEquals("javascript:wx.resultForCallback(2,[{\"errMsg\":\"stopRecord:ok\",\"localId\":\"5555\"}]);", answer());
		js.fncall("translateVoice", 3, "{}");
		assertEquals(translated + "你好\"}]);", answer());
	}

	// Job 28: playVoice plays the recorded PCM; pauseVoice holds it, stopVoice ends it.
	@Test
	public void playRecordedVoice() throws Exception {
		byte[] pcm = new byte[16000];
		// The fixed seed makes the data repeatable. 16000 bytes is one second of sound at 16 bytes
		// per millisecond.
		new Random(1).nextBytes(pcm);
		File file = new File(page.getFilesDir(), "recorder.pcm");
		Files.write(file.toPath(), pcm);
		page.getSharedPreferences("filename", 0).edit().putString("recorder", file.getPath()).commit();
		// the device's speaker plays 8 kHz 16-bit sound in real time, 0.1 s a buffer
		ShadowAudioTrack.setMinBufferSize(1600);
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		List<AudioTrack> tracks = new ArrayList<AudioTrack>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// The listener runs on the playback thread. The lock keeps each write and its
			// track-list update together while the test thread reads them.
			synchronized (played) {
				played.write(data, 0, data.length);
				if (!tracks.contains(track)) {
					tracks.add(track);
				}
			}
			nap(data.length / 16);
		});
		js.fncall("playVoice", 0, "{}");
		TestSupport.waitFor("recording played", () -> played.size() >= pcm.length);
		// The first play must deliver the whole file byte for byte, in order.
		assertArrayEquals(pcm, played.toByteArray());

		js.fncall("playVoice", 0, "{}");
		// A second playVoice creates a second track. pauseVoice and stopVoice act on that one.
		TestSupport.waitFor("second track", () -> tracks.size() == 2);
		js.fncall("pauseVoice", 0, "{}");
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, tracks.get(1).getPlayState());
		js.fncall("stopVoice", 0, "{}");
		TestSupport.waitFor("track released", () -> tracks.get(1).getState() == AudioTrack.STATE_UNINITIALIZED);
		// Stopping cut the second play short, so less than two full copies were played.
		assertTrue(played.size() < 2 * pcm.length);
	}

	// Job 28: background sound, media volume, notification ring and the video screen.
	@Test
	public void soundVolumeRingAndVideo() {
		// Every source reports a 5000 ms length with no preparation delay, so players prepare at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		String url = "http://shop.example/bgm.mp3";
		js.StartVoice(url);
		answer();
		MediaPlayer bgm = players.get(0);
		assertTrue(bgm.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(bgm).getDataSource());
		js.PauseVoice();
		assertFalse(bgm.isPlaying());
		js.StartVoice(url);
		assertTrue(bgm.isPlaying());
		js.StopVoice();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(bgm).getState());

		AudioManager am = page.getSystemService(AudioManager.class);
		js.VolumeVideo("5");
		// VolumeVideo("5") is expected to set music volume to half the maximum, using integer
		// division.
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));

		js.Ring();
		MediaPlayer ring = players.get(players.size() - 1);
		assertTrue(ring.isPlaying());
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), shadowOf(ring).getSourceUri());
		// Six seconds of looper time is past the ring's 5000 ms length, so the player must have
		// ended and been released.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());

		js.OpenVideo("http://shop.example/film.mp4");
		ViewGroup content = start(VideoActivity.class).findViewById(android.R.id.content);
		// The VideoView sits as the first child of the first view inside content.
		VideoView view = (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals("http://shop.example/film.mp4", shadowOf(view).getVideoPath());
		assertTrue(view.isPlaying());
	}

	// Job 27: the record panel also shows in a container it is given
	@Test
	public void recordPanelShowsInAContainer() {
		js.fncall("startRecord", 1, "{}");
		NewSpeechActivity record = start(NewSpeechActivity.class);
		NewControlPanelFragment panel = new NewControlPanelFragment();
		record.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commit();
		record.getSupportFragmentManager().executePendingTransactions();
		// The panel's view must attach straight to the container it was added to, not to a
		// wrapper.
		assertSame(record.findViewById(android.R.id.content), panel.getView().getParent());
	}
}

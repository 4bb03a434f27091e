package com.oblarel.ydbdevdebug.audioplayers;

// Records 8 kHz 16-bit mono PCM to prefs "filename"/"recorder" under NewControlPanelFragment, then recognizes it if it can.
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class NewSpeechActivity extends FragmentActivity implements NewControlPanelFragment.OnEventListener {
	public static String resultses;
	private static final int RATE = 8000;
	private FrameLayout root;
	private NewControlPanelFragment panel;
	private AudioRecord recorder;
	private Thread recordThread;
	private volatile boolean recording;
	private File file;
	private SpeechRecognizer recognizer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		setContentView(root);
		panel = new NewControlPanelFragment();
		panel.setOnEventListener(this);
		// Added without a container; onStart shows its view.
		getSupportFragmentManager().beginTransaction().add(panel, "panel").commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		View view = panel.getView();
		if (view != null && view.getParent() == null) {
			root.addView(view);
		}
	}

	@Override
	public boolean onStartListening() {
		final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		try {
			recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
			recorder.startRecording();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			return false;
		}
		resultses = null;
		file = new File(getFilesDir(), "recorder.pcm");
		getSharedPreferences("filename", 0).edit().putString("recorder", file.getPath()).commit();
		recording = true;
		recordThread = new Thread() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						panel.statusChange(NewControlPanelFragment.STATUS_RECORDING_START, null);
					}
				});
				byte[] buffer = new byte[Math.max(size, 4096)];
				try {
					FileOutputStream out = new FileOutputStream(file);
					while (recording) {
						int n = recorder.read(buffer, 0, buffer.length);
						if (n > 0) {
							out.write(buffer, 0, n);
						}
					}
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		recordThread.start();
		return true;
	}

	private boolean stopRecording() {
		if (recorder == null) {
			return false;
		}
		recording = false;
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		recorder.stop();
		recorder.release();
		recorder = null;
		return true;
	}

	@Override
	public boolean onStopListening() {
		if (!stopRecording()) {
			return false;
		}
		root.post(new Runnable() {
			public void run() {
				panel.statusChange(NewControlPanelFragment.STATUS_SPEECH_END, null);
				recognize();
			}
		});
		return true;
	}

	private void recognize() {
		if (Build.VERSION.SDK_INT < 33 || !SpeechRecognizer.isRecognitionAvailable(this)) {
			panel.statusChange(NewControlPanelFragment.STATUS_FINISH, null);
			return;
		}
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE,
					ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
			intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
			intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_CHANNEL_COUNT, 1);
			intent.putExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE_SAMPLING_RATE, RATE);
			recognizer = SpeechRecognizer.createSpeechRecognizer(this);
			recognizer.setRecognitionListener(new RecognitionListener() {
				public void onResults(Bundle results) {
					ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
					if (texts != null && !texts.isEmpty()) {
						resultses = texts.get(0);
					}
					panel.statusChange(NewControlPanelFragment.STATUS_FINISH, null);
				}

				public void onError(int error) {
					panel.statusChange(NewControlPanelFragment.STATUS_FINISH, null);
				}

				public void onReadyForSpeech(Bundle params) {
				}

				public void onBeginningOfSpeech() {
				}

				public void onRmsChanged(float rmsdB) {
				}

				public void onBufferReceived(byte[] buffer) {
				}

				public void onEndOfSpeech() {
				}

				public void onPartialResults(Bundle partialResults) {
				}

				public void onEvent(int eventType, Bundle params) {
				}
			});
			recognizer.startListening(intent);
		} catch (Exception e) {
			e.printStackTrace();
			panel.statusChange(NewControlPanelFragment.STATUS_FINISH, null);
		}
	}

	@Override
	public boolean onCancel() {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		stopRecording();
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
		super.onDestroy();
	}
}

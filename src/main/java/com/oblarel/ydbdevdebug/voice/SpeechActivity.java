/*
 * Shows no UI of its own: it launches the system recognizer at once and finishes when that
 * answers. The result is handed back through static fields rather than a result intent. A caller
 * checks newflag and reads resultses. Only this class sets newflag, and only to true, so the
 * reader must clear it.
 */
package com.oblarel.ydbdevdebug.voice;

// Speech recognition for the page's SpeechRecognition: asks Android's recognizer, keeps the best text.
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

public class SpeechActivity extends Activity {
	public static boolean newflag = false;
	public static String resultses = "";
	private static final int REQUEST_SPEECH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Only one result is requested, so the first entry is the recognizer's best match.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		try {
			startActivityForResult(intent, REQUEST_SPEECH);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			// With no recognizer installed, the activity closes and leaves both static fields
			// untouched.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SPEECH && resultCode == RESULT_OK && data != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null && !results.isEmpty()) {
				resultses = results.get(0);
				newflag = true;
			}
		}
		// finish runs for every answer. A cancel or an empty result leaves resultses and newflag
		// as they were.
		finish();
	}
}

/*
 * Builds the free-form speech recognition request and reads the recognizer's reply, taking only
 * the first transcription from its result list.
 */
package jp.zenrarex.shp.dialog;

import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * Intent utility for speech-to-text.
 */
public final class SpeechIntents
{
private static final Intent speechIntent =
		new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).
			putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

public static Intent withPrompt(String prompt)
{
	return speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
}


public static String getSpokenText(Intent data)
{
	ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	// A missing or empty result list yields an empty string, never null.
	return (texts != null && !texts.isEmpty()) ? texts.get(0) : "";
}
}

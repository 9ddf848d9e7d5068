// Stand-in for the iFlytek speech SDK's SpeechSynthesizer: no audio; init reports success and each text is reported begun, progressed and completed (one second later) on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {
	private static final long UTTERANCE_MILLIS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean speaking;

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return synthesizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	// A new text replaces the one being spoken, as on the real engine.
	public int startSpeaking(final String text, final SynthesizerListener listener) {
		handler.removeCallbacksAndMessages(null);
		speaking = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onSpeakBegin();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						speaking = false;
						listener.onSpeakProgress(100, 0, text.length());
						listener.onCompleted(null);
					}
				}, UTTERANCE_MILLIS);
			}
		});
		return 0;
	}

	public boolean isSpeaking() {
		return speaking;
	}
}

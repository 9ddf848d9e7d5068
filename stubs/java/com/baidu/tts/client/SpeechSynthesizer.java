// Stand-in for the Baidu TTS SDK's SpeechSynthesizer: no audio; each spoken text is reported started, progressed and finished (one second later) on the main thread, in order.
package com.baidu.tts.client;

import java.util.LinkedList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Queues each spoken text and runs one utterance at a time on the main-thread handler; pause parks
 * the next due callback in pending until resume reposts it, and stop drops queued and posted work.
 * Unlike the Baidu SDK, it never calls the onSynthesize callbacks or onError, and its setup calls
 * ignore their arguments and return 0.
 */
public class SpeechSynthesizer {
	public static final String PARAM_SPEAKER = "speaker";
	public static final String PARAM_SPEED = "speed";
	public static final String PARAM_PITCH = "pitch";
	public static final String PARAM_VOLUME = "volume";
	public static final String PARAM_MIX_MODE = "mix_mode";
	public static final String MIX_MODE_DEFAULT = "default";
	public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "high_speed_synthesize";
	public static final String PARAM_AUDIO_ENCODE = "audio_encode";
	public static final String AUDIO_ENCODE_AMR = "amr";
	public static final String PARAM_AUDIO_RATE = "audio_rate";
	public static final String AUDIO_BITRATE_AMR_15K85 = "amr_15k85";
	public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";
	public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
	public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";

	private static final long UTTERANCE_MILLIS = 1000;

	private static SpeechSynthesizer instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LinkedList<String> queue = new LinkedList<String>();
	private SpeechSynthesizerListener listener;
	private int nextId;
	private String current;
	private boolean paused;
	private Runnable pending;

	public static synchronized SpeechSynthesizer getInstance() {
		if (instance == null) {
			instance = new SpeechSynthesizer();
		}
		return instance;
	}

	public void setContext(Context context) {
	}

	public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
		this.listener = listener;
	}

	public int setParam(String key, String value) {
		return 0;
	}

	public int setAppId(String appId) {
		return 0;
	}

	public int setApiKey(String apiKey, String secretKey) {
		return 0;
	}

	public int initTts(TtsMode mode) {
		return 0;
	}

	public int loadModel(String speechModelKey, String speechModelPath) {
		return 0;
	}

	public int speak(String text) {
		queue.add(text);
		if (current == null) {
			startNext();
		}
		return 0;
	}

	public int pause() {
		paused = true;
		return 0;
	}

	public int resume() {
		paused = false;
		if (pending != null) {
			Runnable r = pending;
			pending = null;
			handler.post(r);
		}
		return 0;
	}

	public int stop() {
		queue.clear();
		handler.removeCallbacksAndMessages(null);
		current = null;
		paused = false;
		pending = null;
		return 0;
	}

	public int release() {
		stop();
		listener = null;
		return 0;
	}

	private void startNext() {
		if (queue.isEmpty()) {
			current = null;
			return;
		}
		final String text = queue.removeFirst();
		final String id = String.valueOf(nextId++);
		current = id;
		final Runnable finish = new Runnable() {
			@Override
			public void run() {
				if (paused) {
					pending = this;
					return;
				}
				if (listener != null) {
					listener.onSpeechProgressChanged(id, text.length());
					listener.onSpeechFinish(id);
				}
				if (id.equals(current)) {
					startNext();
				}
			}
		};
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (paused) {
					pending = this;
					return;
				}
				if (listener != null) {
					listener.onSpeechStart(id);
				}
				handler.postDelayed(finish, UTTERANCE_MILLIS);
			}
		});
	}
}

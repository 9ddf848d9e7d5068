// Stand-in for the Baidu TTS SDK's TtsMode (online/offline engine choice).
package com.baidu.tts.client;

public enum TtsMode {
	MIX
}

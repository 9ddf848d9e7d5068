// Stand-in for the Baidu TTS SDK's SpeechError (an error reported to the listener).
package com.baidu.tts.client;

public class SpeechError {
}

// Stand-in for the iFlytek speech SDK's SpeechError (an error passed to onCompleted; null when none).
package com.iflytek.cloud;

public class SpeechError {
}

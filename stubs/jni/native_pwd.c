/* Stands in for the app's native key libraries libNativePwd and libNativeReadPwd: each returns its key from a
   setting, the environment variable READER_FORUM_KEY (NativePwd) or READER_READ_KEY (NativeReadPwd), that the API
   server replacement reads too. */
#include <jni.h>
#include <stdlib.h>

static jstring key(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_example_jinjiangshucheng_jni_NativePwd_getNativePwd(JNIEnv *env, jobject self) {
    return key(env, "READER_FORUM_KEY");
}

JNIEXPORT jstring JNICALL Java_com_example_jinjiangshucheng_jni_NativeReadPwd_getNativeReadPwd(JNIEnv *env, jobject self) {
    return key(env, "READER_READ_KEY");
}

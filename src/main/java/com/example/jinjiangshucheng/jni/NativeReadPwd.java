package com.example.jinjiangshucheng.jni;

public class NativeReadPwd {
    static {
        System.loadLibrary("NativeReadPwd");
    }
    public native String  getNativeReadPwd();
}

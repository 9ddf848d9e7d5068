/*
 * Loads the NativePwd library when the class initialises and declares one native string getter.
 */
package com.example.jinjiangshucheng.jni;

public class NativePwd {
    static {
        System.loadLibrary("NativePwd");
    }
    public native String  getNativePwd();
}

/*
 * Callback pair reporting whether SDK initialisation succeeded or failed.
 */
package xz.ax.qr;

/**
 * SDK初始化结果监听器
 */

public interface OnSdkInitListener {

    void onInitSuccess();

    void onInitFailed();
}

/*
 * Payment callbacks: success with a session key, an error message, finishing, or going to login.
 */
package com.example.jinjiangshucheng.Interface;

public interface JDPayListener {
    // 成功
    public void doPaySucc(String sessionKey);
    // 错误提示
    public void doErrorMsg(String errorMsg);
    // 返回
    public void finishAction();
    // 跳到登录
    public void goLoginAction();
}

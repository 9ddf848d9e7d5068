/*
 * Event object that carries a single public boolean flag.
 */
package com.example.jinjiangshucheng.game.utils;

public class MessageEventBus {
    public boolean message;

    public MessageEventBus(boolean s) {
        this.message = s;
    }
}

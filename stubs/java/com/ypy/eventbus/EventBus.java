// Stand-in for com.ypy.eventbus.EventBus: hands on to de.greenrobot:eventbus 2.4.0 (same onEvent subscriber style).
package com.ypy.eventbus;

public class EventBus extends de.greenrobot.event.EventBus {
	private static volatile EventBus defaultInstance;

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}
}

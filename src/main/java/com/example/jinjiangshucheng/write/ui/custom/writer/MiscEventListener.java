package com.example.jinjiangshucheng.write.ui.custom.writer;

/**
 * Called on the thread that calls send. Values put into the event are visible to the sender after
 * send returns.
 */
public interface MiscEventListener {
	/**
	 * Event handler
	 * 
	 * @param event Event that just happened
	 */
	public void miscEventHappened(MiscEvent event);
}

package com.example.jinjiangshucheng.write.ui.custom.writer;

/**
 * Object with own misc event handling.
 */
public interface MiscEventSource {
	/**
	 * Get MiscEvent object holding the listeners
	 * 
	 * @return MiscEvent queue
	 */
	public MiscEvent getMiscEvent();
}

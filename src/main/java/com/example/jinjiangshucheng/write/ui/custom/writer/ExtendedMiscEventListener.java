package com.example.jinjiangshucheng.write.ui.custom.writer;

/**
 * A listener that can be disabled, matched by key and declared invalid. MiscEvent skips invalid
 * listeners when sending and drops them when compacting. addListener passes the holding event
 * through setHoldingEvent.
 */
public interface ExtendedMiscEventListener extends MiscEventListener {
	/**
	 * Return true, if the listener is still valid
	 * 
	 * @return Is the listener valid?
	 */
	boolean isValid();

	/**
	 * Enable/Disable this listener
	 * 
	 * @param enabled enable listener
	 */
	void setEnabled(boolean enabled);

	/**
	 * Set the event holding request for deletion when the listener is no more needed
	 * 
	 * @param event Event where this listener is registered
	 */
	void setHoldingEvent(MiscEvent event);

	/**
	 * Check if the listener matches the given key
	 * 
	 * @param key Given key
	 * @return Does it match?
	 */
	boolean matchesListenerKey(Object key);
}

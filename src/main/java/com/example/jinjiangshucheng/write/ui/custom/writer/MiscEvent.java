package com.example.jinjiangshucheng.write.ui.custom.writer;

import java.util.Collection;
import java.util.HashMap;

/**
 * Event source with arbitrary key-value parameters and listeners<br/>
 * <br/>
 * Usage:
 * 
 * <pre>
 * // adding listener
 * eventSource.getMiscEvent().addListener(new MiscEventListener() {
 * 	public void miscEventHappened(MiscEvent e) {
 * 		System.out.println(&quot;Event no. &quot; + e.getValue(&quot;eventNo&quot;));
 * 	}
 * });
 * 
 * // in eventSource, firing events
 * eventSource.getMiscEvent().cloneIt().put(&quot;eventNo&quot;, 1).put(&quot;dog&quot;, &quot;hairy&quot;).send();
 * eventSource.getMiscEvent().cloneIt().put(&quot;eventNo&quot;, 2).put(&quot;dog&quot;, &quot;bulldog&quot;).send();
 * </pre>
 * 
 */
public class MiscEvent implements Cloneable {

	/**
	 * All listeners
	 */
	protected IdentityArrayList<MiscEventListener> listeners = new IdentityArrayList<MiscEventListener>();

	/**
	 * Event source
	 */
	protected Object source = null;

	/**
	 * Event properties.
	 */
	@SuppressWarnings("serial")
	protected HashMap<String, Object> properties = null;

	/**
	 * Set only on clones. put, remove and send throw while it is null, so the instance a source
	 * holds only keeps listeners and must be cloned before use.
	 */
	protected MiscEvent parent = null;

	/**
	 * When some listeners was removed from the lists, we compact the listener list, to remove all gaps.
	 */
	protected boolean compactionNeeded;

	/**
	 * How deep are we in nested "send" calls? We do a compaction of listeners table only when this nesting goes back to
	 * zero
	 */
	protected int sendCallDeepness;

	/**
	 * Constructor
	 */
	public MiscEvent() {
		properties = new HashMap<String, Object>();
		// Removal nulls slots instead of shrinking the list, which keeps indices stable for the
		// key loops. compactify removes the gaps later.
		compactionNeeded = false;
		sendCallDeepness = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param source Event source
	 */
	public MiscEvent(Object source) {
		this();
		this.source = source;
	}

	/**
	 * Query event source
	 * 
	 * @return Event source
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Set event source
	 * 
	 * @param source New event source value
	 */
	public void setSource(Object source) {
		this.source = source;
	}

	/**
	 * Get event parameter value
	 * 
	 * @param <T> Returned value expected type
	 * @param key Key which was used by a call to "put" method
	 * @return Content of the parameter value or null, if it is not set
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key) {
		return (T) properties.get(key);
	}

	/**
	 * Check if a particular value was stored in the event
	 * 
	 * @param key Key name
	 * @return does the key exists inside?
	 */
	public boolean hasKey(String key) {
		return properties.containsKey(key);
	}

	/**
	 * Check if any of the given keys exists in the event
	 * 
	 * @param possibleKeys List of possible keys
	 * @return Does one of these keys exist?
	 */
	public boolean hasAnyKey(Collection<String> possibleKeys) {
		for (String key : possibleKeys)
			if (properties.containsKey(key)) return true;
		return false;
	}

	/**
	 * Get a parent of this event. This works only on clones
	 * 
	 * @return Parent event, or null on a non-clone.
	 */
	public MiscEvent getParent() {
		return parent;
	}

	/**
	 * Clone the event. The listeners list is shared, the properties map is copied.
	 * 
	 * @return Cloned miscevent (or null if the cloning fails for some unknown reason)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public MiscEvent clone() {
		MiscEvent event;
		try {
			// This shallow copy also carries over parent, compactionNeeded and sendCallDeepness at
			// their current values.
			event = (MiscEvent) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
		event.listeners = this.listeners;
		// Puts on the clone do not reach the original map. The values themselves are shared,
		// because HashMap.clone is shallow.
		if (this.properties != null) event.properties = (HashMap<String, Object>) this.properties.clone();
		return event;
	}

	/**
	 * "Clone", with this event set as parent
	 * 
	 * @return Cloned MiscEvent
	 */
	public MiscEvent cloneIt() {
		MiscEvent result = clone();
		result.parent = this;
		return result;
	}

	/**
	 * "Clone" with a changed source This is what you will probably use the most often, if you create a subobject which
	 * creates own events, but want to listen to events from contained objects.
	 * 
	 * @param source New source of the event
	 * @return Cloned event with changed source
	 */
	public MiscEvent cloneIt(Object source) {
		MiscEvent result = cloneIt();
		result.setSource(source);
		return result;
	}

	/**
	 * Add an event listener Only one instance of each listener exists; If the listener was registrated before the call
	 * simply does nothing.
	 * 
	 * @param listener Listener to be installed
	 */
	public synchronized void addListener(MiscEventListener listener) {
		// Duplicates are judged by reference. setHoldingEvent receives this instance, not the
		// clone that later sends.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
			if (listener instanceof ExtendedMiscEventListener) {
				((ExtendedMiscEventListener) listener).setHoldingEvent(this);
			}
		}
	}

	/**
	 * Remove an event listener. Removes only the first match.
	 * 
	 * @param listener Listener to remove from the internal list
	 */
	public synchronized void removeListener(MiscEventListener listener) {
		int i = listeners.indexOf(listener);
		if (i != -1) {
			// A listener removed during a send still gets the current event, because send iterates
			// its own snapshot.
			listeners.set(i, null);
			compactionNeeded = true;
		}
	}

	/**
	 * Decide if a listener is valid.
	 * 
	 * @param listener Listener to test
	 * @return Is it valid?
	 */
	public static boolean isValid(MiscEventListener listener) {
		if (listener == null) return false;
		if (listener instanceof ExtendedMiscEventListener) return ((ExtendedMiscEventListener) listener).isValid();
		return true;
	}

	/**
	 * Find the nearest extended listener with certain key and start looking
	 * 
	 * @param key Key to search
	 * @param start Location where the looking starts
	 * @return Location of the first matching listener, or -1, if none found
	 */
	public synchronized int findListenerByKey(Object key, int start) {
		for (int i = start; i < listeners.size(); i++) {
			MiscEventListener listener = listeners.get(i);
			// Only validity is checked here. Disabled listeners still match.
			if (isValid(listener) && listener instanceof ExtendedMiscEventListener
					&& ((ExtendedMiscEventListener) listener).matchesListenerKey(key)) return i;
		}
		return -1;
	}

	/**
	 * Remove listener(s) with given key
	 * 
	 * @param key Key to search
	 */
	public synchronized void removeListenersByKey(Object key) {
		int pos = 0;
		while (true) {
			pos = findListenerByKey(key, pos);
			if (pos == -1) return;
			listeners.set(pos, null);
			compactionNeeded = true;
			// The list size is unchanged, so stepping past the nulled slot keeps the next search
			// in range.
			pos++;
		}
	}

	/**
	 * Enable/disable listener(s) with given key
	 * 
	 * @param key Key to search
	 * @param enabled Enabled parameter to be set
	 */
	public synchronized void setEnabledListenersByKey(Object key, boolean enabled) {
		int pos = 0;
		while (true) {
			pos = findListenerByKey(key, pos);
			if (pos == -1) return;
			try {
				// findListenerByKey returns only ExtendedMiscEventListener positions, so this cast
				// succeeds for any index it found.
				ExtendedMiscEventListener listener = (ExtendedMiscEventListener) listeners.get(pos);
				listener.setEnabled(enabled);
			} catch (ClassCastException e) {
				// It was not an extended event listener
			}
			pos++;
		}
	}

	/**
	 * Compact internal structures. Invalid listeners are removed.
	 */
	public synchronized void compactify() {
		// Compaction also drops extended listeners that have become invalid, not just removed
		// slots.
		if (compactionNeeded) {
			IdentityArrayList<MiscEventListener> newListeners = new IdentityArrayList<MiscEventListener>();
			for (MiscEventListener listener : listeners)
				if (isValid(listener)) newListeners.add(listener);
			// The reference is replaced, so clones made earlier keep the old list and its gaps.
			listeners = newListeners;
			compactionNeeded = false;
		}
	}

	/**
	 * Static method to add a listener to MiscEventSource
	 * 
	 * @param target Target event object
	 * @param listener Listener to install
	 */
	public static void addListener(MiscEventSource target, MiscEventListener listener) {
		if (target != null) target.getMiscEvent().addListener(listener);
	}

	/**
	 * Static method to remove a listener from MiscEventSource
	 * 
	 * @param target Target event object
	 * @param listener Listener to remove
	 */
	public static void removeListener(MiscEventSource target, MiscEventListener listener) {
		if (target != null) target.getMiscEvent().removeListener(listener);
	}

	/**
	 * Put value to the event
	 * 
	 * @param key Name of the value
	 * @param value Value of the value
	 * @return this object to allow piping
	 */
	public MiscEvent put(String key, Object value) {
		if (getParent() == null) throw new IllegalArgumentException("This is not a clone");
		properties.put(key, value);
		return this;
	}

	/**
	 * Remove value from the event
	 * 
	 * @param key Key to remove
	 * @return this object to allow piping
	 */
	public MiscEvent remove(String key) {
		if (getParent() == null) throw new IllegalArgumentException("This is not a clone");
		properties.remove(key);
		return this;
	}

	/**
	 * Put "true" to the event; this is sometimes used as a flag
	 * 
	 * @param key Name of the value
	 * @return this object to allow piping
	 */
	public MiscEvent put(String key) {
		return put(key, Boolean.TRUE);
	}

	/**
	 * Send the event to all registered listeners.
	 * 
	 * @param listener Listener that gets the event first (this listener does not need to be registered as normal
	 *            listener). May be null.
	 * @return this object to allow piping
	 */
	public MiscEvent send(MiscEventListener listener) {
		if (getParent() == null) throw new IllegalArgumentException("This is not a clone");
		// The direct listener runs first, whatever its validity, and outside the depth count.
		if (listener != null) listener.miscEventHappened(this);
		sendCallDeepness++;
		try {
			// A snapshot, so listeners added or removed while handlers run do not change this
			// round.
			MiscEventListener[] l = listeners.toArray(new MiscEventListener[listeners.size()]);
			for (int i = 0; i < l.length; i++) {
				if (isValid(l[i])) l[i].miscEventHappened(this);
			}
		} finally {
			sendCallDeepness--;
		}
		// Compacts only when the outermost send on this instance returns. If a listener throws,
		// the exception skips compaction.
		if (sendCallDeepness == 0) compactify();
		return this;
	}

	/**
	 * Send the event to all registered listeners.
	 * 
	 * @return this object to enable piping
	 */
	public MiscEvent send() {
		return send(null);
	}

	/**
	 * Create a sub-event with the given source and this event as parent
	 * 
	 * @param source Source of the new event
	 * @param cause Not used
	 * @return Newly created event
	 */
	public MiscEvent createClone(Object source, Object cause) {
		// Unlike cloneIt, this always leaves a properties map. cause is ignored.
		MiscEvent event = clone();
		if (event.properties == null) {
			event.properties = new HashMap<String, Object>();
		}
		event.source = source;
		event.parent = this;
		return event;
	}
}

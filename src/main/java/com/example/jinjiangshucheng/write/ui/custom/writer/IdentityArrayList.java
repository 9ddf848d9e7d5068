package com.example.jinjiangshucheng.write.ui.custom.writer;

import java.util.ArrayList;

/**
 * indexOf, lastIndexOf, contains and remove(Object) compare elements by reference, so two equal
 * but distinct objects stay distinguishable.
 */
public class IdentityArrayList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	/**
	 * Returns the index of the specified element in the list, or -1 if it is not present List.indexOf/lastIndexOf use
	 * Object.equals to compare elements. This is inappropriate when one wants to know if an element is in the list
	 * object-wise. This class compare elements by ==. It returns a valid result even if elements have bogus equals
	 * implementation.
	 * 
	 * @param object List element we try to find
	 * @return Location of the element in the list or -1 if it is not found
	 */
	@Override
	public int indexOf(Object object) {
		for (int i = 0; i < size(); i++) {
			// Null is matched too, so the null gaps MiscEvent leaves in its listener list can be
			// searched for.
			if (get(i) == object) return i;
		}
		return -1;
	}

	@Override
	public int lastIndexOf(Object object) {
		for (int i = size() - 1; i >= 0; i--) {
			if (get(i) == object) return i;
		}
		return -1;
	}

	@Override
	public boolean contains(Object object) {
		return indexOf(object) != -1;
	}

	/**
	 * Check if two lists are equal The elements of lists are compared by ==.
	 * 
	 * @param o Object to compare with
	 * @return True if both lists has same size and same content
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean equals(Object o) {
		// Only another IdentityArrayList can be equal. A plain ArrayList with the same elements
		// always gives false here.
		if (o == null || !(o instanceof IdentityArrayList)) return false;
		IdentityArrayList<E> o1 = (IdentityArrayList<E>) o;
		if (size() != o1.size()) return false;
		for (int i = 0; i < size(); i++) {
			if (get(i) != o1.get(i)) return false;
		}
		return true;
	}

	@Override
	public boolean remove(Object object) {
		int i = indexOf(object);
		if (i >= 0) {
			// i is an int, so this calls the index overload of remove and does not recurse into
			// this method.
			remove(i);
			return true;
		} else
			return false;
	}
}

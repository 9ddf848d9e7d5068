/*
 * Wraps one HashMap from String keys to lists of SerializableSearchTag in a Serializable holder;
 * the map stays null until setMap is called.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SerializableTagMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, List<SerializableSearchTag>> map;

	public HashMap<String, List<SerializableSearchTag>> getMap() {
		return map;
	}

	public void setMap(HashMap<String, List<SerializableSearchTag>> map) {
		this.map = map;
	}

}

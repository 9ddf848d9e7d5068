/*
 * Wraps a HashMap from String keys to SerializableNovel lists; setMap keeps the passed map itself,
 * so later changes to it show through getMap.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 可序列化传递HashMap
 *
 */
public class SerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;  
    private HashMap<String, List<SerializableNovel>> map;  
    public HashMap<String, List<SerializableNovel>> getMap() {  
        return map;  
    }  
    public void setMap(HashMap<String, List<SerializableNovel>> map) {  
        this.map = map;  
    }  
}

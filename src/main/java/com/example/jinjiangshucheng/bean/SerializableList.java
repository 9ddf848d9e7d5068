/*
 * Wraps a List of SerializableNovel; writing it succeeds only if the list's implementation class
 * and each element are serializable.
 */
package com.example.jinjiangshucheng.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可序列化之传递List
 *
 */
public class SerializableList implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<SerializableNovel> list;
    
    public List<SerializableNovel> getList() {
        return list;
    }
    public void setList(List<SerializableNovel> list) {
        this.list = list;
    }
    /**
     * Static accessor returning the fixed version number 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}

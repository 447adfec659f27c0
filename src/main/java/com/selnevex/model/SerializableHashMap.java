/*
 * Holds a String-to-Boolean HashMap in a class marked Serializable. The map is null until set and
 * is kept by reference.
 */
package com.selnevex.model;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableHashMap implements Serializable {
    private HashMap<String, Boolean> map;

    public HashMap<String, Boolean> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Boolean> map) {
        this.map = map;
    }
}

/*
 * Serializable bean pairing a path string with a size kept as a string; both start null until set.
 */
package com.privetia.wordsenior.model;

import java.io.Serializable;

public class PathBean implements Serializable {
    private String pathStr;
    private String size;

    public String getPathStr() {
        return pathStr;
    }

    public void setPathStr(String pathStr) {
        this.pathStr = pathStr;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

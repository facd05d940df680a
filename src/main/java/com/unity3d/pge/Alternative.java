/*
 * A named option of a question; it is valid only when its name is neither null nor empty.
 */
package com.unity3d.pge;

public class Alternative {
    private final String name;

    public Alternative(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return name != null && !name.isEmpty();
    }

    public String getName() {
        return name;
    }
}

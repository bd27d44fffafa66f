// Stand-in for Firebase ComponentRuntime: hands out the app's components by type.
package com.google.firebase.components;

public class ComponentRuntime {

    private final Object[] components;

    public ComponentRuntime(Object... components) {
        this.components = components;
    }

    public <T> T get(Class<T> type) {
        for (Object component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }
}

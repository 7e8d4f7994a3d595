// Stand-in for Fabric API's event type (part of the host, not Fabric's code).
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** Host side: the listeners in registration order, which the launcher calls. */
    public List<T> listeners() {
        return listeners;
    }
}

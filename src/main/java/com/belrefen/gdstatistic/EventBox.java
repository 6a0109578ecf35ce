/*
 * Keeps named events in one process-wide registry, each holding listeners under random UUID ids,
 * and calls them when the event is triggered by name. addEventListener creates the event on first
 * use and returns the id that removeEventListener needs. A listener added with keepAlive false is
 * dropped after the trigger that first calls it. removeEvent retires an event; a later add with
 * the same name starts a fresh one.
 */
package com.belrefen.gdstatistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EventBox {
    /**
     * Created lazily by getInstance; the class lock makes the null check and assignment one step,
     * so concurrent first calls share one instance.
     */
    private static EventBox instance = null;

    private EventBox() {
    }

    public static EventBox getInstance() {
        synchronized (EventBox.class) {
            if (instance == null) {
                instance = new EventBox();
            }
        }

        return instance;
    }

    /**
     * An entry appears on the first addEventListener for a name and leaves only through
     * removeEvent or removeAllEvents.
     */
    private Map<String, Event> eventHolder = new HashMap<>();

    public static class Event {
        /**
         * Both maps share keys: each id has its callback here and its keepAlive flag in
         * listenerStatusHolder, and every add or remove touches both.
         */
        private Map<String, EventListener> listenerHolder = new HashMap<>();
        private Map<String, Boolean> listenerStatusHolder = new HashMap<>();

        public String addListener(EventListener listener, boolean keepAlive) {
            String listenerId = generateEventId();
            listenerHolder.put(listenerId, listener);
            listenerStatusHolder.put(listenerId, keepAlive);
            return listenerId;
        }

        public void removeListener(String listenerId) {
            if (listenerId == null || listenerId.equals("")) {
                return;
            }

            listenerHolder.remove(listenerId);
            listenerStatusHolder.remove(listenerId);
        }

        /**
         * renew true empties the event for reuse; false nulls both maps, which is how removeEvent
         * retires an event and how trigger notices removal mid-loop.
         */
        public void removeAllListner(boolean renew) {
            if (renew) {
                listenerHolder = new HashMap<>();
                listenerStatusHolder = new HashMap<>();
            } else {
                listenerHolder = null;
                listenerStatusHolder = null;
            }

        }

        /**
         * Listeners with keepAlive false are collected and dropped after the loop, because
         * removing inside the entry iteration would break it. The loop runs over a copy, so a
         * listener may add or remove listeners on this event while being called; removed ones
         * are skipped.
         */
        public void trigger(Map<String, Object> data) {
            ArrayList<String> exceptionalListenerIds = new ArrayList<>();
            for (Map.Entry<String, EventListener> entry : new ArrayList<>(listenerHolder.entrySet())) {
                String listenerId = entry.getKey();
                // Skips entries that an earlier listener in this same call removed; a null map
                // means the whole event was removed.
                if (listenerHolder == null || !listenerHolder.containsKey(listenerId)) {
                    continue;
                }
                EventListener listener = entry.getValue();
                listener.onEventTriggered(data);
                // The listener may have removed itself, its event or all listeners.
                Boolean keepAlive = listenerStatusHolder == null ? null : listenerStatusHolder.get(listenerId);
                if (keepAlive != null && !keepAlive) {
                    exceptionalListenerIds.add(listenerId);
                }
            }

            // The event was removed during the loop, so there is nothing left to prune.
            if (listenerHolder == null) {
                return;
            }
            for (String listenerId : exceptionalListenerIds) {
                listenerHolder.remove(listenerId);
                listenerStatusHolder.remove(listenerId);
            }
        }
    }

    public String addEventListener(String eventName, EventListener listener, boolean keepAlive) {
        Event event = eventHolder.get(eventName);
        if (event == null) {
            event = new Event();
            eventHolder.put(eventName, event);
        }

        return event.addListener(listener, keepAlive);
    }

    /**
     * Defaults keepAlive to false, so a listener added this way fires at most once.
     */
    public String addEventListener(String eventName, EventListener listener) {
        return addEventListener(eventName, listener, false);
    }

    public void removeEventListener(String eventName, String listenerId) {
        Event event = eventHolder.get(eventName);
        if (event != null) {
            event.removeListener(listenerId);
        }
    }

    public void removeEvent(String eventName) {
        // Taking it out of the map first means triggerEvent for this name finds nothing
        // afterwards.
        Event event = eventHolder.remove(eventName);
        if (event != null) {
            event.removeAllListner(false);
        }
    }

    public void removeAllEvents() {
        // iterate over a copy, removeEvent modifies eventHolder
        for (String eventName : new ArrayList<>(eventHolder.keySet())) {
            removeEvent(eventName);
        }
    }

    public void triggerEvent(String eventName, Map<String, Object> data) {
        // Unknown names are ignored; the data map, possibly null, goes unchanged to every
        // listener.
        Event event = eventHolder.get(eventName);
        if (event != null) {
            event.trigger(data);
        }
    }

    public void triggerEvent(String eventName) {
        triggerEvent(eventName, null);
    }

    private static String generateEventId() {
        return UUID.randomUUID().toString();
    }

    public interface EventListener {
        public void onEventTriggered(Map<String, Object> data);
    }
}

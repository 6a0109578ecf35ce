// Stand-in for com.quanoria.uv.client.ISharedObject of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.client;

import java.util.List;
import java.util.Map;

public interface ISharedObject {

    interface IListener {

        void onAsyncError(ISharedObject source, String message, Exception e);

        void onNetStatus(ISharedObject source, Map<String, Object> info);

        void onSync(ISharedObject source, List<Change> changes);
    }

    /**
     * One change of a sync: code CLEAR (0, also the initial sync after connect), SUCCESS, REJECT,
     * CHANGE or DELETE, with the property name and its previous value.
     */
    final class Change {

        public static final int CLEAR   = 0;
        public static final int SUCCESS = 1;
        public static final int REJECT  = 2;
        public static final int CHANGE  = 3;
        public static final int DELETE  = 4;

        public final int code;
        public final String name;
        public final Object oldValue;

        public Change(final int code, final String name, final Object oldValue) {
            this.code = code;
            this.name = name;
            this.oldValue = oldValue;
        }

        @Override
        public String toString() {
            return "Change[" + this.code + ", " + this.name + ", " + this.oldValue + "]";
        }
    }

    String getName();

    /** Object receiving the server's send() calls; may be null. */
    Object client();

    /** Reports a sync to the listeners. */
    void sync(List<Change> changes);
}

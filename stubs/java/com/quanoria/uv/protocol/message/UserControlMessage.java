// Stand-in for com.quanoria.uv.protocol.message.UserControlMessage of the bundled RTMP client library (not in the first commit).
package com.quanoria.uv.protocol.message;

/**
 * RTMP user control message (type 4): 0 StreamBegin, 1 StreamEOF, 2 StreamDry, 3 SetBufferLength
 * (value stream id, value2 ms), 4 StreamIsRecorded, 6 PingRequest, 7 PingResponse, 26 SWF
 * verification request, 27 SWF verification response (payload).
 */
public final class UserControlMessage {

    public final int eventType;
    public final int value;
    public final int value2;
    public byte[] payload = null;

    public UserControlMessage(final int eventType, final int value) {
        this(eventType, value, 0);
    }

    public UserControlMessage(final int eventType, final int value, final int value2) {
        this.eventType = eventType;
        this.value = value;
        this.value2 = value2;
    }

    @Override
    public String toString() {
        return "UserControlMessage[" + this.eventType + ", " + this.value + ", " + this.value2 + "]";
    }
}

/*
 * Forwards each message on the recorder's handler to its listener as result 4008, ignoring the
 * message content; with no listener, messages are dropped.
 */
package com.belrefen.utils.audio;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {
    final AudioRecorder recorder;

    RecordHandler(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        if (recorder.listener != null) {
            // volume update tick
            recorder.listener.onResult((short) 4008);
        }
    }
}

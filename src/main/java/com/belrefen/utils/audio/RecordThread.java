/*
 * Reads microphone buffers at urgent-audio priority while recording is set, queues each usable
 * read for MP3 encoding and updates the volume, capped at 36. After more than ten failed reads in
 * a row it stops recording and reports 4004; leaving the loop releases the device and tells the
 * encoder to finish.
 */
package com.belrefen.utils.audio;

import android.os.Process;

class RecordThread extends Thread {
    final AudioRecorder recorder;

    RecordThread(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        recorder.recording = true;
        int len;
        boolean ret;
        int i = 0;
        while (recorder.recording) {
            len = recorder.record.read(recorder.buffer, 0, recorder.bufferSize);

            // A read counts as failed when it returns no data or its first sample is zero.
            ret = len > 0 && recorder.buffer[0] != 0;
            if (ret) {
                recorder.encoder.enqueue(recorder.buffer, len);
                recorder.computeVolume(recorder.buffer);
                if (recorder.volume > 36) {
                    recorder.volume = 36;
                }
                i = 0;
            } else {
                i++;
                // more than 10 empty reads in a row: recording failed
                if (i > 10) {
                    recorder.stop();
                    if (recorder.listener != null) {
                        recorder.listener.onResult((short) 4004);
                        continue;
                    }
                }
            }

        }

        recorder.releaseRecord();
    }
}

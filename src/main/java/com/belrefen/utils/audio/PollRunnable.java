/*
 * Sets recording, then every 50 ms while it stays true sends empty message 0 to the recorder's UI
 * handler.
 */
package com.belrefen.utils.audio;

class PollRunnable implements Runnable {
    final AudioRecorder recorder;

    PollRunnable(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        recorder.recording = true;
        while (recorder.recording) {
            try {
                Thread.sleep(50);
                recorder.uiHandler.sendEmptyMessage(0);
            } catch (InterruptedException e) {
            }
        }
    }
}

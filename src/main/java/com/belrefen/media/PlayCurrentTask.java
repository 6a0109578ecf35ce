/*
 * Runnable posted to a view so that the controller loads and plays the current playlist video
 * later.
 */
package com.belrefen.media;

class PlayCurrentTask implements Runnable {
    final VideoPlayerController controller;

    PlayCurrentTask(VideoPlayerController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.fitSurface();
    }
}

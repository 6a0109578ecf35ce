/*
 * Wraps each task that the connection posts to its dispatcher, so an exception thrown by the task
 * is logged with the task's name instead of escaping to the executor.
 */
package com.quanoria.uv.client.netconnection;

/**
 * Safe task runner.
 */
class SafeTaskRunner implements Runnable {

    final RtmpNetConnection owner;
    final Runnable task;
    final String taskName;

    SafeTaskRunner(final RtmpNetConnection owner,
                   final Runnable task,
                   final String taskName) {
        this.owner    = owner;
        this.task     = task;
        this.taskName = taskName;
    }

    @Override
    public void run() {
        try {
            this.task.run();
        }
        catch (final Exception e) {
            this.owner.logger.log(2, "Exception during task execution", e, this.taskName);
        }
    }
}

// Stand-in for com.quanoria.logger.ILogger of the bundled RTMP client library (not in the first commit).
package com.quanoria.logger;

/**
 * Logger bean; levels 0 debug, 1 info, 2 warning, 3 error.
 */
public interface ILogger {

    void log(int level, String message, Exception cause, Object... args);
}

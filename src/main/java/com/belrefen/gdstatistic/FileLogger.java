/*
 * Appends timestamped lines to one text file and echoes each to the Android log. initialize opens
 * the file, log writes and flushes a line, destroy closes it; log does nothing before a successful
 * initialize or after destroy. The synchronized methods share the writer and date format.
 */
package com.belrefen.gdstatistic;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileLogger {

    private static FileWriter writer;
    /**
     * Read only in log; volatile so a change through enable() is seen without the lock.
     */
    private static volatile boolean enable = true;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS");

    /**
     * 初始化
     * @param path 文件绝对路径xxx/xxx/
     * @param fileName 文件名xxx.txt
     */
    public static synchronized void initialize(String path, String fileName) {
        if (writer == null) {
            try {
                File dir = new File(path);
                if(dir.exists() == false){
                    dir.mkdirs();
                }

                // Plain concatenation, so path must end with a separator: "logs/" and "a.txt" give
                // "logs/a.txt". FileWriter truncates an existing file.
                File file = new File(path +fileName);
                writer = new FileWriter(file);
            } catch (IOException e) {
                // On failure the writer stays null and log drops lines.
                e.printStackTrace();
            }
        }
    }

    /**
     * 销毁
     */
    public static synchronized void destroy() {
        // The writer is cleared after closing, so a later initialize opens a new one.
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            writer = null;
        }
    }

    /**
     * 打印log
     * @param tag TAG
     * @param log 日志
     */
    public static synchronized void log(String tag, String log) {
        if (enable && writer != null) {
            Date date = new Date();
            String date_str = dateFormat.format(date);
            String content ;
            try {
                content = String.format("%s --- %s: %s\r\n", date_str, tag, log);
                writer.write(content);
                // Flushing per line keeps the file complete up to the last call.
                writer.flush();
                Log.i(tag, log);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void enable(boolean enable) {
        FileLogger.enable = enable;
    }
}

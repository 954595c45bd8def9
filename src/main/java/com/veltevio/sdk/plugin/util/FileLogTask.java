package com.veltevio.sdk.plugin.util;

import java.io.File;
import java.io.FileWriter;

/**
 * Appends a tag and message as one line to the log file in the application's storage.
 */
public class FileLogTask implements Runnable {
    private final String tag;
    private final String msg;

    public FileLogTask(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }

    @Override
    public void run() {
        File file = new File(ApplicationHolder.a().getFilesDir(), "gp_sdk_plugin.log");
        synchronized (FileLogTask.class) {
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(this.tag + ": " + this.msg + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

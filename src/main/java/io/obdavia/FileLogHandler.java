package io.obdavia;

import android.content.Context;

import at.pansy.android.logging.helper.LogFileProvider;

import java.io.File;
import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Writes the app's log records into rotating files in the log directory that LogFileProvider
 * shares (fileName.0 is the newest). Records at or above fileLevel are flushed at once, so they
 * are on disk even if the process dies right after.
 */
public class FileLogHandler extends Handler {

    private final String fileName;
    private final Level fileLevel;
    private final FileHandler file;

    public FileLogHandler(Context context, String fileName, boolean append, Level globalLevel, int fileSize, int fileCount, Level fileLevel) {
        this.fileName = fileName;
        this.fileLevel = fileLevel;
        File directory = LogFileProvider.getLogDirectory(context);
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IllegalStateException("cannot create the log directory " + directory);
        }
        try {
            file = new FileHandler(new File(directory, fileName).getAbsolutePath() + ".%g", fileSize, fileCount, append);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open the log file " + fileName, e);
        }
        file.setFormatter(new SimpleFormatter());
        file.setLevel(globalLevel);
        setLevel(globalLevel);
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public void publish(LogRecord record) {
        if (!isLoggable(record)) {
            return;
        }
        file.publish(record);
        if (record.getLevel().intValue() >= fileLevel.intValue()) {
            file.flush();
        }
    }

    @Override
    public void flush() {
        file.flush();
    }

    @Override
    public void close() {
        file.close();
    }
}

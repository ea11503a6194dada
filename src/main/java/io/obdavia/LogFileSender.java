/*
 * Routes java.util.logging output to a FileLogHandler on the root logger and lets the user share
 * that log file through an ACTION_SEND intent. installFileHandler or installHandler has to run
 * first. flushLogs and sendLogs find the handler again by scanning the root logger and do nothing
 * if none is installed. installCrashHandler wraps the current default uncaught exception handler
 * in a CrashReportHandler.
 */
package io.obdavia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import at.pansy.android.logging.helper.LogFileProvider;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LogFileSender
{
	public static Logger logger = Logger.getLogger(LogFileSender.class.getName());
	
	public static void installFileHandler(Context context, String fileName, boolean append, Level globalLevel, int fileSize, int fileCount, Level fileLevel)
	{
		installHandler(new FileLogHandler(context, fileName, append, globalLevel, fileSize, fileCount, fileLevel));
	}
	
	public static void installHandler(FileLogHandler fileHandler)
	{
		Logger rootLogger = Logger.getLogger("");
		// Every existing root handler is flushed, closed and removed, so after this call the given
		// handler is the only one on the root logger.
		for (Handler handler : rootLogger.getHandlers())
		{
			handler.flush();
			handler.close();
			rootLogger.removeHandler(handler);
		}
		// The root level is taken from the handler's level, so records below it are dropped before
		// they reach any handler.
		rootLogger.setLevel(fileHandler.getLevel());
		rootLogger.addHandler(fileHandler);
	}
	
	public static void shareLogFile(Context context, String fileName, String email, String subject, String text)
	{
		Intent mailer = new Intent(Intent.ACTION_SEND);
		
		mailer.setType("application/x-gzip");
		
		if (email != null)
		{
			mailer.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
		}
		if (subject != null)
		{
			mailer.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		if (text != null)
		{
			mailer.putExtra(Intent.EXTRA_TEXT, text);
		}
		
		mailer.putExtra(Intent.EXTRA_STREAM, LogFileProvider.getLogFileUri(context, fileName));
		// The read grant lets the receiving app open the provider URI without holding a permission
		// of its own.
		mailer.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		
		// If no installed app can handle the intent, the exception is swallowed and nothing is
		// shared.
		try
		{
			context.startActivity(mailer);
		}
		catch (ActivityNotFoundException ignore)
		{
			
		}
	}
	
	public static void flushLogs()
	{
		FileLogHandler fileHandler = findFileHandler();
		if (fileHandler != null)
		{
			fileHandler.flush();
		}
	}
	
	public static FileLogHandler findFileHandler()
	{
		Logger rootLogger = Logger.getLogger("");
		for (Handler handler : rootLogger.getHandlers())
		{
			if (handler instanceof FileLogHandler)
			{
				return (FileLogHandler) handler;
			}
		}
		return null;
	}
	
	public static void installCrashHandler()
	{
		Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(Thread.getDefaultUncaughtExceptionHandler()));
	}
	
	public static void sendLogs(Context context, String email, String subject, String text)
	{
		FileLogHandler fileHandler = findFileHandler();
		if (fileHandler != null)
		{
			fileHandler.flush();
			shareLogFile(context, fileHandler.getFileName(), email, subject, text);
		}
	}
}

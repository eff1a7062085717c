/*
 * Appends log lines to a per-day file, GCODECreator.yyyyMMdd.log, in the working directory. The
 * file is opened and closed on every call, so each message is flushed at once. print writes the
 * formatted text as is, while println adds a timestamp and level tag and ensures a trailing
 * newline. printError logs a message and then a stack trace. All three share one static level
 * threshold.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;

public class GCODELogger implements GCODEConstants
{
	/**
	 * Starts at -3, below every level constant, so print and println drop ERROR, WARN, INFO and
	 * DEBUG alike until setLoglevel is called.
	 */
	private static int currLogLevel = GCODELogger.ERROR -1;
	
	private GCODELogger()
	{}
	
	protected static void setLoglevel(int level)
	{
		// Only 0 or more is accepted: 0 lets ERROR, WARN and INFO through and drops DEBUG, 1 lets
		// all four through, and negative values are ignored.
		if(level >= 0)
			GCODELogger.currLogLevel = level;
	}
	
	private static String getLogLevelText(int logLevel)
	{
		// Any value at or below ERROR is tagged ERROR; any value above INFO is tagged DEBUG.
		if(logLevel <= GCODELogger.ERROR)
			return "[ERROR]";
		else if(logLevel == GCODELogger.WARN)
			return "[WARN]";
		else if(logLevel == GCODELogger.INFO)
			return "[INFO]";
		else
			return "[DEBUG]";
	}
	
	private static BufferedWriter createBufferedWriter()
	{
		BufferedWriter logWriter = null;
		File logFile = null;
		try
		{
			String filename = "GCODECreator";
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
			String timestamp = formatter.format(System.currentTimeMillis());
			logFile = new File(filename+"."+timestamp+".log");
			// Opening in append mode lets repeated runs on one day share the file; on failure null
			// is returned and callers fall back to standard error.
			logWriter = new BufferedWriter(new FileWriter(logFile, true));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return logWriter;
	}

	public static void print(int level, String format, Object...args)
	{
		if(level > GCODELogger.currLogLevel)
			return;
		
		BufferedWriter logWriter = null;
		try
		{
			logWriter = GCODELogger.createBufferedWriter();
			if(logWriter != null)
			{
				logWriter.write(String.format(format, args));
			}
		}
		catch(Exception ex)
		{
			if(logWriter != null)
			{
				try
				{
					ex.printStackTrace(new PrintWriter(logWriter, true));
				}
				catch(Exception ex2)
				{
					ex2.printStackTrace();
				}
			}
			else
			{
				ex.printStackTrace();
			}
		}
		finally
		{
			try
			{
				if(logWriter != null)
				{
					logWriter.flush();
					logWriter.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static void println(int level, String format, Object...args)
	{
		if(level > GCODELogger.currLogLevel)
			return;
		
		BufferedWriter logWriter = null;
		try
		{
			SimpleDateFormat dtimeFmt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
			logWriter = GCODELogger.createBufferedWriter();
			if(logWriter != null)
			{
				String logText = String.format(format, args);
				// Skips the newline when the text already ends with one, so callers may pass
				// either form.
				if(logText.endsWith("\n") == false)
				{
					logText += "\n";
				}
				
				logWriter.write(
						String.format("%s %s: ", dtimeFmt.format(System.currentTimeMillis()), getLogLevelText(level))
						);
				logWriter.write(logText);
			}
		}
		catch(Exception ex)
		{
			if(logWriter != null)
			{
				try
				{
					ex.printStackTrace(new PrintWriter(logWriter, true));
				}
				catch(Exception ex2)
				{
					ex2.printStackTrace();
				}
			}
			else
			{
				ex.printStackTrace();
			}
		}
		finally
		{
			try
			{
				if(logWriter != null)
				{
					logWriter.flush();
					logWriter.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
	
	public static void printError(String format, Throwable t)
	{
		// The message line obeys the threshold, but the stack trace below is written regardless of
		// it, opening the file a second time.
		GCODELogger.println(ERROR, format);
		
		BufferedWriter logWriter = GCODELogger.createBufferedWriter();
		try
		{
			if(logWriter != null)
			{
				try
				{
					t.printStackTrace(new PrintWriter(logWriter, true));
				}
				catch(Exception ex2)
				{
					ex2.printStackTrace();
				}
			}
			else
			{
				t.printStackTrace();
			}
		}
		finally
		{
			try
			{
				if(logWriter != null)
				{
					logWriter.flush();
					logWriter.close();
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}

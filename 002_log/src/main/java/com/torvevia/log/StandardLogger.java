/*
 * Writes timestamped trace lines to an appended wibean.log file, to System.out, or to both,
 * filtered by an integer threshold. Every setting is static, so all instances share one threshold,
 * file and set of switches. configure(Level) runs init, which reads debugdiag.properties and opens
 * the file. tracen adds a line ending and calls trace, which formats the line into the shared
 * buffer and writes it under the class lock.
 */
package com.torvevia.log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

final class StandardLogger implements ILogger {

    protected static FileOutputStream m_file = null;

    private static boolean m_bFileEnable = true;

    private static boolean m_bOutEnable = true;

    private static boolean m_bInit = false;

    private static String m_buff = "";

    private static int m_iTraceLevel;

    private static SimpleDateFormat m_dateFormatter = new SimpleDateFormat(
	    "dd/MM HH:mm:ss ");

    private String m_sName = null;

    public StandardLogger(String sName) {
	m_sName = sName;
    }

    /**
     * With properties, LogLevel is parsed as an int, throwing on non-numeric text, and defaults to
     * INFO's value; LogDir defaults to ".". FileEnabled and OutEnabled change only when present,
     * and mean on only when exactly "1". Without properties, file output is off and the threshold
     * comes from the level argument. A file that cannot be opened turns file output off instead of
     * failing.
     */
    private static void init(Level level) {
	Properties props = retrieveProperties();
	String logDir = null;
	String fileEnabled = null;
	String outEnabled = null;
	String filePath = null;

	if (props != null) {
	    String traceLevel = null;

	    if ((traceLevel = props.getProperty("LogLevel")) != null)
		m_iTraceLevel = Integer.parseInt(traceLevel);
	    else
		m_iTraceLevel = Level.INFO.intValue();
	    logDir = props.getProperty("LogDir");
	    fileEnabled = props.getProperty("FileEnabled");
	    outEnabled = props.getProperty("OutEnabled");
	    if (logDir == null)
		logDir = ".";
	    if (fileEnabled != null)
		m_bFileEnable = fileEnabled.compareTo("1") == 0;
	    if (outEnabled != null)
		m_bOutEnable = outEnabled.compareTo("1") == 0;
	    filePath = logDir + System.getProperty("file.separator")
		    + "wibean.log";
	    if (m_bFileEnable) {
		try {
		    m_file = new FileOutputStream(filePath, true);
		    if (m_file != null)
			m_bFileEnable = true;
		} catch (IOException e) {
		    m_bFileEnable = false;
		}
	    }
	} else {
	    m_bFileEnable = false;
	    m_iTraceLevel = level.intValue();
	}
	m_bInit = true;
    }

    private static Properties retrieveProperties() {
	Properties properties = new Properties();
	try {
	    ClassLoader currentClassLoader = Thread.currentThread()
		    .getContextClassLoader();
	    InputStream is = currentClassLoader
		    .getResourceAsStream("debugdiag.properties");
	    properties.load(is);
	    is.close();
	} catch (Exception e) {
	    try {
		FileInputStream is = new FileInputStream("debugdiag.properties");
		properties.load(is);
		is.close();
	    } catch (Exception e2) {
		try {
		    properties = null;

		    Properties defaultProperties = new Properties();
		    defaultProperties.put("LogLevel", "2");
		    defaultProperties.put("LogDir", "");
		    defaultProperties.put("FileEnabled", "0");
		    defaultProperties.put("OutEnabled", "1");
		    FileOutputStream os = new FileOutputStream(
			    "debugdiag.properties.todo");
		    defaultProperties.store(os, "DebugDiag properties");
		    os.close();
		} catch (Exception e3) {
		    e3.printStackTrace();
		}
	    }
	}
	return properties;
    }

    public static String getContext() {
	return null;
    }

    /**
     * Configure
     */
    public static void configure(Level level) {
	init(level);
    }

    /**
     * Configure
     */
    public static void configure(URL configURL) {
    }

    /**
     * Example: a threshold of 2 allows levels whose intValue is 2 or more and refuses 1.
     */
    public boolean isEnabled(Level level) {
	return level.intValue() >= m_iTraceLevel;
    }

    public void tracen(Object obj, Level level) {
	if (level.intValue() < m_iTraceLevel)
	    return;

	trace(obj.toString() + "\r\n", level);
    }

    /**
     * The colon and line break separate the message from the stack trace that trace appends.
     */
    public void tracen(Object obj, Throwable e, Level level) {
	if (level.intValue() < m_iTraceLevel)
	    return;

	trace(obj.toString() + ":\r\n", e, level);
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     */
    public void trace(Object obj, Level level) {
	if (level.intValue() < m_iTraceLevel)
	    return;

	if ((m_bFileEnable == false) && (m_bOutEnable == false))
	    return;
	// The lock guards the shared m_buff and the SimpleDateFormat, which is not thread-safe;
	// without it, two threads could overwrite each other's line before trace() writes it.
	synchronized (StandardLogger.class) {
	    // Lines read as day/month and time, a space, the thread name in braces, then the message;
	    // the line ending comes from tracen, not from here.
	    m_buff = m_dateFormatter.format(new Date()) + "{"
		    + Thread.currentThread().getName() + "}: " + obj.toString();
	    trace();
	}
    }

    /**
     * Trace method (as ILogger)
     * 
     * @param obj
     *                Object to trace
     * @param e
     *                Throwable containing stack
     */
    public void trace(Object obj, Throwable e, Level level) {
	if (level.intValue() < m_iTraceLevel)
	    return;

	if ((m_bFileEnable == false) && (m_bOutEnable == false))
	    return;
	synchronized (StandardLogger.class) {
	    StringBuffer buff = new StringBuffer();

	    buff.append(m_dateFormatter.format(new Date()));
	    buff.append("{");
	    buff.append(Thread.currentThread().getName());
	    buff.append("}: ");
	    buff.append(obj.toString());
	    try {
		StringWriter exceptionStack = new StringWriter();
		PrintWriter exceptionWriter = new PrintWriter(exceptionStack);

		// A null throwable makes this throw; the catch prints that error and the line is still
		// written, without a stack.
		e.printStackTrace(exceptionWriter);
		buff.append(exceptionStack.toString());
		exceptionStack.close();
		exceptionWriter.close();
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
	    m_buff = buff.toString();
	    trace();
	}
    }

    /**
     * Runs only under the class lock its callers hold. getBytes uses the platform default charset,
     * and a failed file write is printed while output still goes to System.out.
     */
    private void trace() {
	if (m_bFileEnable) {
	    try {
		m_file.write(m_buff.getBytes());
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	if (m_bOutEnable)
	    System.out.print(m_buff);
    }
}

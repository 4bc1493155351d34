/*
 * Implements ILogger by writing timestamped lines to standard output, to a wibean.log file, or to
 * both. The threshold, the output switches, the file stream and the line buffer are all static, so
 * every instance shares them, and the instance name never appears in the output. configure(Level)
 * is what reads debugdiag.properties and opens the file. Each line is built and written inside a
 * lock on the class.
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

// Standard Logger Adapter
final class StandardLogger implements ILogger {

	
	protected static FileOutputStream m_file = null;
	private static boolean m_bFileEnable = true;
	private static boolean m_bOutEnable = true;
	private static boolean m_bInit = false;
	private static String m_buff = "";
	private static int m_iTraceLevel;
	/**
	 * SimpleDateFormat keeps mutable state, so it is only used inside the class-level lock.
	 */
	private static SimpleDateFormat m_dateFormatter = new SimpleDateFormat("dd/MM HH:mm:ss ");
	private String m_sName = null;

	public StandardLogger(String sName) {
		m_sName = sName;
	}
	
	/**
	 * init function
	 */
	private static void init(Level level) {
		Properties props = retrieveProperties();
		String sFilePath = null;
		String sEnable = null;		
		String sOut = null;
			
		if (props != null) {

			String sLevel = null;
			
			if ((sLevel = props.getProperty("LogLevel")) != null) {
				// LogLevel is compared directly with Level.intValue(). For example, "3" suppresses
				// levels with values 1 and 2. A non-numeric value throws NumberFormatException.
				m_iTraceLevel = Integer.parseInt(sLevel);
			} else {
				m_iTraceLevel = Level.INFO.intValue();
			}
	
			sFilePath = props.getProperty("LogDir");
			sEnable = props.getProperty("FileEnabled");
			sOut = props.getProperty("OutEnabled");
	
			if (sFilePath == null) {
				sFilePath = ".";
			}
			if (sEnable != null) {
				m_bFileEnable = (sEnable.compareTo("1") == 0);
			}
	
			if (sOut != null) {
				m_bOutEnable = (sOut.compareTo("1") == 0);
			}

			// With LogDir "." on a system where the separator is "/", the file becomes
			// "./wibean.log".
			sFilePath += System.getProperty("file.separator") + "wibean.log";

			if (m_bFileEnable) {
				try {
					// Opening in append mode keeps earlier runs' lines in the file.
					m_file = new FileOutputStream(sFilePath, true);
	
					if (m_file != null) {
						m_bFileEnable = true;
					}
	
				} catch (IOException e) {
					m_bFileEnable = false;
				}
			}
		} else {
			// Without properties, only standard output can be used (m_bOutEnable keeps its
			// default), and the threshold comes from the caller's level.
			m_bFileEnable = false;
			m_iTraceLevel = level.intValue();
		}
		m_bInit = true;
	}
	
	/**
	 * Retrieve properties file
	 */
    private static Properties retrieveProperties() {
		Properties props = new Properties();
		
        try {
        	
    		// Retrieve properties
        	InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("debugdiag.properties");
            // A missing resource yields a null stream, and load(null) throws, which sends control
            // to the working-directory fallback below.
            props.load(in);
            in.close();

        } catch (Exception e){
        	try {        		
        		FileInputStream in = new FileInputStream("debugdiag.properties");
        		props.load(in);
        		in.close();
        	} catch (Exception e2){
        		
        		try {
        			// props is set to null before the sample is written, so the caller takes its
        			// no-properties branch even if writing the sample fails.
        			props = null;
        			
					// Creates a sample debugdiag.properties.todo file
        			Properties fakeProps = new Properties();
        			fakeProps.put("LogLevel", "2");
        			fakeProps.put("LogDir", "");
        			fakeProps.put("FileEnabled", "0");
        			fakeProps.put("OutEnabled", "1");
        			
	    			FileOutputStream out = new FileOutputStream("debugdiag.properties.todo");
	    			fakeProps.store(out, "DebugDiag properties");
	    			out.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
        		
        	}
        }  
        return props;
    }
	
	// no context class
	static public String getContext() {
		return null;
	}

	static public void configure(Level level) {
		init(level);
	}
	
	static public void configure(URL config) {
	    // cannot configure standard logger
	}
	
	// enabled when the level reaches the trace level
	public boolean isEnabled(Level level) {
		// For example, with a threshold of 2, a level with value 3 is enabled and a level with
		// value 1 is not.
		return (level.intValue() >= m_iTraceLevel);
	}
	
	public void tracen(Object o, Level level) {
		if (level.intValue() < m_iTraceLevel) { return; }
		
		// tracen adds the CRLF line end; trace writes its text as given, so a direct call to trace
		// produces no line break.
		trace(o.toString() + "\r\n", level);
	}
	
	public void tracen(Object o, Throwable exception, Level level) {
		if (level.intValue() < m_iTraceLevel) { return; }

		// The colon and CRLF separate the message from the stack trace that trace appends.
		trace(o.toString() + ":\r\n", exception, level);
		
	}
	
	public void trace(Object o, Level level) {
		
		if (level.intValue() < m_iTraceLevel) { return; }
		
		if (!m_bFileEnable && !m_bOutEnable) { return; }
		
		// one line at a time: the buffer and the formatter are shared
		synchronized (StandardLogger.class) {
			// The line is stored in the shared buffer and written by trace() while still under the
			// lock, so lines from other threads cannot interleave.
			m_buff = m_dateFormatter.format(new Date()) + "{" + Thread.currentThread().getName() + "}: " + o.toString();
			
			trace();
		}
	}

	public void trace(Object o, Throwable exception, Level level) {
		
		if (level.intValue() < m_iTraceLevel) { return; }
		
		if (!m_bFileEnable && !m_bOutEnable) { return; }
		
		
		// one line at a time: the buffer and the formatter are shared
		synchronized (StandardLogger.class) {
			StringBuffer strBuffer = new StringBuffer();
		
			strBuffer.append(m_dateFormatter.format(new Date()));
			strBuffer.append("{").append(Thread.currentThread().getName()).append("}: ");
			strBuffer.append(o.toString());
		
			try {
				StringWriter strWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(strWriter);
				// A null exception throws here; the catch prints it to stderr, and the line is
				// still written without a stack trace.
				exception.printStackTrace(printWriter);
				strBuffer.append(strWriter.toString());
				strWriter.close();
				printWriter.close();
			} catch (Exception e) {
				e.printStackTrace();
			}		
			m_buff = strBuffer.toString();
		
			trace();
		}
	}			
	
	/**
	 * Reads the shared m_buff, so it must only run inside the class-level lock held by its
	 * callers.
	 */
	private void trace() {
		if (m_bFileEnable) {
			try {
	            m_file.write(m_buff.getBytes());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
		}
		if (m_bOutEnable) {
			System.out.print(m_buff);
		}
	}


}

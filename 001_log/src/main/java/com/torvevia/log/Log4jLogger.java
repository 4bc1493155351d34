/*
 * Adapts the project's ILogger calls onto a log4j Logger looked up by the name given at
 * construction, mapping each project Level to a log4j level before it logs. The static
 * configure(Level) looks for log4j.properties on the classpath. If it finds the file, it hands it
 * to PropertyConfigurator. Otherwise it builds a console setup in code for the "com.bo", "scripts"
 * and "viewers" categories and writes a sample properties file for the user to edit. getContext
 * names the NDC class whose stack the pattern prints through %x.
 */
package com.torvevia.log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.NDC;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

// Log4j logger adapter
final class Log4jLogger implements ILogger {

	/**
	 * Date, thread, level padded to 5, the last 10 components of the category, the NDC stack,
	 * milliseconds since startup padded to 5, then the message and a line end.
	 */
	private static String DEFAULT_PATTERN = "%d [%t] %-5p %c{10} (%x) %5r - %m%n";

	private static String CONFIGURATION_FILE = "log4j.properties";

	// Writes a sample configuration file (log4j.properties.todo) if not already present
	private static void defaultConfiguration(Level defaultLevel) {
		File file = new File(CONFIGURATION_FILE + ".todo");

		if (file.exists())
			return;
		
		try {

			FileOutputStream fos = new FileOutputStream(file);

			// These three categories and the BO1 console appender mirror the setup that
			// configure(Level) builds in code, so the sample starts out equivalent to the
			// fallback.
			fos.write(("log4j.logger.com.bo=" + defaultLevel + ", BO1\n").getBytes());
			fos.write(("log4j.logger.scripts=" + defaultLevel + ", BO1\n").getBytes());
			fos.write(("log4j.logger.viewers=" + defaultLevel + ", BO1\n").getBytes());
			fos.write("\n".getBytes());
			fos.write("# Console Appender\n".getBytes());
			fos.write("log4j.appender.BO1=org.apache.log4j.ConsoleAppender\n".getBytes());
			fos.write("\n".getBytes());
			fos.write("# File Appender, may generate large file\n".getBytes());
			fos.write("#log4j.appender.BO1=org.apache.log4j.FileAppender\n".getBytes());
			fos.write("#log4j.appender.BO1.File=infoview.log\n".getBytes());
			fos.write("#log4j.appender.BO1.Append=false\n".getBytes());
			fos.write("\n".getBytes());
			fos.write("# Rolling File Appender\n".getBytes());
			fos.write("#log4j.appender.BO1=org.apache.log4j.RollingFileAppender\n".getBytes());
			fos.write("#log4j.appender.BO1.File=infoview.log\n".getBytes());
			fos.write("#log4j.appender.BO1.Append=false\n".getBytes());
			fos.write("#log4j.appender.BO1.MaxBackupIndex=5\n".getBytes());
			fos.write("#log4j.appender.BO1.MaxFileSize=10MB\n".getBytes());
			fos.write("\n".getBytes());
			fos.write("# Trace format\n".getBytes());
			fos.write("log4j.appender.BO1.layout=org.apache.log4j.PatternLayout\n".getBytes());
			fos.write(("log4j.appender.BO1.layout.ConversionPattern=" + DEFAULT_PATTERN + "\n").getBytes());
			fos.write("\n".getBytes());

			// Levels are compared by int value; only a DEBUG default writes the INFO overrides as
			// active lines, and any other level writes them commented out.
			if (defaultLevel.intValue() == Level.DEBUG.intValue()) {

				fos.write("log4j.logger.scripts.tools.utils=INFO\n".getBytes());
				fos.write("log4j.logger.scripts.tools.storage=INFO\n".getBytes());
				fos.write("log4j.logger.scripts.tools.settingsManager=INFO\n".getBytes());
				fos.write("log4j.logger.scripts.tools.XMLorHTMLWriter=INFO\n".getBytes());

			} else {
				fos.write("# Uncomment to avoid large traces with DEBUG level\n".getBytes());
				fos.write("#log4j.logger.scripts.tools.utils=INFO\n".getBytes());
				fos.write("#log4j.logger.scripts.tools.storage=INFO\n".getBytes());
				fos.write("#log4j.logger.scripts.tools.settingsManager=INFO\n".getBytes());
				fos.write("#log4j.logger.scripts.tools.XMLorHTMLWriter=INFO\n".getBytes());
			}

			fos.write("\n".getBytes());
			fos.write("# Uncomment to filter HSAL Servlet traces\n".getBytes());
			fos.write("#log4j.logger.com.businessobjects.hsal=ERROR\n".getBytes());
			fos.write("\n".getBytes());
			fos.write("# Uncomment to filter Webi SDK traces\n".getBytes());
			fos.write("#log4j.logger.com.businessobjects.rebean.wi=ERROR\n".getBytes());
			fos.write("#log4j.logger.com.businessobjects.wp=ERROR\n".getBytes());
			fos.write("#log4j.logger.com.businessobjects.cdzlet=ERROR\n".getBytes());
			fos.write("\n".getBytes());
			fos.write("# Uncomment to filter Infoview JSP traces\n".getBytes());
			fos.write("#log4j.logger.scripts=ERROR\n".getBytes());
			fos.write("#log4j.logger.viewers=ERROR\n".getBytes());
			fos.write("\n".getBytes());

			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	// Configure the logger
	static public void configure(Level defaultLevel) {
		ClassLoader loader = null;
		try {
			// The reflective check throws NoSuchMethodException when Thread has no
			// getContextClassLoader, and the catch then falls back to this class's own loader.
			Thread.class.getMethod("getContextClassLoader", null);
			loader = Thread.currentThread().getContextClassLoader();

		} catch (NoSuchMethodException e) {
			loader = Log4jLogger.class.getClassLoader();
		}

		URL config = null;

		if ((config = loader.getResource(CONFIGURATION_FILE)) == null) { //$NON-NLS-1$

			// configuration if the "log4j.properties" not available

			// log to stdout so allow apps to log easily
			PatternLayout layout = new PatternLayout(DEFAULT_PATTERN);
			ConsoleAppender console = new ConsoleAppender(layout); // create appender

			// configure the loggers with the default level and the console appender
			org.apache.log4j.Logger bologger = org.apache.log4j.Logger.getLogger("com.bo");
			// Clearing the appenders first means a repeated configure call does not attach a
			// second console appender, which would print every line twice.
			bologger.removeAllAppenders();
			// The level is set on the parent categories only, so a child such as
			// "scripts.tools.utils" inherits it unless it is given its own level below.
			bologger.setLevel(toLog4jLevel(defaultLevel));
			bologger.addAppender(console);

			org.apache.log4j.Logger scripts = org.apache.log4j.Logger.getLogger("scripts"); //$NON-NLS-1$
			scripts.removeAllAppenders();
			scripts.setLevel(toLog4jLevel(defaultLevel));
			scripts.addAppender(console);

			org.apache.log4j.Logger viewers = org.apache.log4j.Logger.getLogger("viewers");//$NON-NLS-1$
			viewers.removeAllAppenders();
			viewers.setLevel(toLog4jLevel(defaultLevel));
			viewers.addAppender(console);
			
			// To avoid traces too big in DEBUG mode
			if (defaultLevel.intValue() == Level.DEBUG.intValue()) {
				org.apache.log4j.Logger.getLogger("com.bo.wibean.WIRecordset").setLevel(toLog4jLevel(Level.INFO));//$NON-NLS-1$
				org.apache.log4j.Logger.getLogger("com.bo.wibean.WIFields").setLevel(toLog4jLevel(Level.INFO));//$NON-NLS-1$
				org.apache.log4j.Logger.getLogger("com.bo.wibean.WIField").setLevel(toLog4jLevel(Level.INFO));//$NON-NLS-1$
			}

			if (defaultLevel.intValue() == Level.DEBUG.intValue()) {
				org.apache.log4j.Logger.getLogger("scripts.tools.utils").setLevel(toLog4jLevel(Level.INFO)); //$NON-NLS-1$
				org.apache.log4j.Logger.getLogger("scripts.tools.storage").setLevel(toLog4jLevel(Level.INFO)); //$NON-NLS-1$
				org.apache.log4j.Logger.getLogger("scripts.tools.settingsManager").setLevel(toLog4jLevel(Level.INFO)); //$NON-NLS-1$
				org.apache.log4j.Logger.getLogger("scripts.tools.XMLorHTMLWriter").setLevel(toLog4jLevel(Level.INFO)); //$NON-NLS-1$
			}

			// The sample file is written after the in-code setup, so logging works even when
			// writing the file fails.
			defaultConfiguration(defaultLevel);

		} else {
			configure(config);
		}
	}
	
	static public void configure(URL config) {
		PropertyConfigurator.configure(config);
	}

	// return the classname of the class to use to get the context
	static public String getContext() {
		// Returns only the class name, so the caller can reach NDC without a compile-time log4j
		// dependency; the %x in the pattern prints its stack.
		return NDC.class.getName();
	}

	private org.apache.log4j.Logger _logger = null;

	public Log4jLogger(String name) {
		_logger = org.apache.log4j.Logger.getLogger(name);
	}

	public boolean isEnabled(Level level) {

		// The effective level is inherited from the nearest ancestor that has one. For example,
		// with a DEBUG default, "scripts.tools.utils" is set to INFO, so isEnabled(DEBUG) compares
		// DEBUG 10000 with INFO 20000 and returns false.
		return toLog4jLevel(level).toInt() >= _logger.getEffectiveLevel().toInt();
	}

	public void tracen(Object o, Level level) {
		_logger.log(toLog4jLevel(level), o);
	}

	public void tracen(Object o, Throwable exception, Level level) {

		org.apache.log4j.Level log4jlevel = toLog4jLevel(level);
		try {
			_logger.log(log4jlevel, o, exception);
		} catch (NullPointerException e) {
			// log4j may fail while writing the exception stack: log the message alone
			_logger.log(log4jlevel, "***** log4j throws nullpointer exception while writing an exception stack, initial exception message was : " + (exception == null ? "null" : exception.getMessage()) + " *****");
			// The fallback writes a marker line carrying the exception message, then the original
			// message without its stack trace.
			_logger.log(log4jlevel, o);
		}
	}

	/**
	 * The trace variants only delegate to tracen, so both names behave the same in this adapter.
	 */
	public void trace(Object o, Level level) {
		tracen(o, level);
	}

	public void trace(Object o, Throwable exception, Level level) {
		tracen(o, exception, level);
	}

	// Level conversion
	private static org.apache.log4j.Level toLog4jLevel(Level l) {
		// Project levels 1 to 5 map to DEBUG through FATAL in order; any other int value throws,
		// so every Level reaching this adapter must use one of these five values.
		switch (l.intValue()) {

		case 1:
			return org.apache.log4j.Level.DEBUG;
		case 2:
			return org.apache.log4j.Level.INFO;
		case 3:
			return org.apache.log4j.Level.WARN;
		case 4:
			return org.apache.log4j.Level.ERROR;
		case 5:
			return org.apache.log4j.Level.FATAL;

		default:
			throw new RuntimeException("Should never happen !");

		}
	}

}

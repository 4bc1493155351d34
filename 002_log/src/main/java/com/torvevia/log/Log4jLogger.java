/*
 * Bridges the package's logger interface to log4j: each instance wraps one named log4j logger and
 * converts every project Level through toLog4jLevel before checking or logging. The static
 * configure(Level) picks a setup on each call. If log4j.properties is visible to the class loader,
 * it is handed to PropertyConfigurator. Otherwise console output is built in code for the loggers
 * "com.bo", "scripts" and "viewers", and a sample properties file is written to the working
 * directory. trace and tracen behave the same, since the former just forwards to the latter.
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

final class Log4jLogger implements ILogger {
    /**
     * Shared by the in-code PatternLayout and the sample file, so both setups print the same
     * layout; %x prints the log4j nested diagnostic context, the class that getContext names.
     */
    private static String DEFAULT_PATTERN = "%d [%t] %-5p %c{10} (%x) %5r - %m%n";

    private static String CONFIGURATION_FILE = "log4j.properties";

    private org.apache.log4j.Logger _logger;

    private static void defaultConfiguration(Level level) {
	File file = new File(CONFIGURATION_FILE + ".todo");
	if (file.exists()) {
	    return;
	}
	FileOutputStream stream;
	try {
	    stream = new FileOutputStream(file);
	    stream.write(("log4j.logger.com.bo=" + level + ", BO1\n").getBytes());
	    stream.write(("log4j.logger.scripts=" + level + ", BO1\n").getBytes());
	    stream.write(("log4j.logger.viewers=" + level + ", BO1\n").getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# Console Appender\n".getBytes());
	    stream
		    .write("log4j.appender.BO1=org.apache.log4j.ConsoleAppender\n"
			    .getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# File Appender, may generate large file\n"
		    .getBytes());
	    stream
		    .write("#log4j.appender.BO1=org.apache.log4j.FileAppender\n"
			    .getBytes());
	    stream.write("#log4j.appender.BO1.File=infoview.log\n".getBytes());
	    stream.write("#log4j.appender.BO1.Append=false\n".getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# Rolling File Appender\n".getBytes());
	    stream
		    .write("#log4j.appender.BO1=org.apache.log4j.RollingFileAppender\n"
			    .getBytes());
	    stream.write("#log4j.appender.BO1.File=infoview.log\n".getBytes());
	    stream.write("#log4j.appender.BO1.Append=false\n".getBytes());
	    stream.write("#log4j.appender.BO1.MaxBackupIndex=5\n".getBytes());
	    stream.write("#log4j.appender.BO1.MaxFileSize=10MB\n".getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# Trace format\n".getBytes());
	    stream
		    .write("log4j.appender.BO1.layout=org.apache.log4j.PatternLayout\n"
			    .getBytes());
	    stream.write(("log4j.appender.BO1.layout.ConversionPattern="
		    + DEFAULT_PATTERN + "\n").getBytes());
	    stream.write("\n".getBytes());

	    // Same test as in configure: at DEBUG the four scripts.tools loggers are capped at INFO,
	    // and at any other level those lines are written commented out.
	    if (level.intValue() == Level.DEBUG.intValue()) {
		stream
			.write("log4j.logger.scripts.tools.utils=INFO\n"
				.getBytes());
		stream
			.write("log4j.logger.scripts.tools.storage=INFO\n"
				.getBytes());
		stream.write("log4j.logger.scripts.tools.settingsManager=INFO\n"
			.getBytes());
		stream.write("log4j.logger.scripts.tools.XMLorHTMLWriter=INFO\n"
			.getBytes());
	    } else {
		stream
			.write("# Uncomment to avoid large traces with DEBUG level\n"
				.getBytes());
		stream
			.write("#log4j.logger.scripts.tools.utils=INFO\n"
				.getBytes());
		stream
			.write("#log4j.logger.scripts.tools.storage=INFO\n"
				.getBytes());
		stream
			.write("#log4j.logger.scripts.tools.settingsManager=INFO\n"
				.getBytes());
		stream
			.write("#log4j.logger.scripts.tools.XMLorHTMLWriter=INFO\n"
				.getBytes());
	    }

	    stream.write("\n".getBytes());
	    stream.write("# Uncomment to filter HSAL Servlet traces\n"
		    .getBytes());
	    stream.write("#log4j.logger.com.businessobjects.hsal=ERROR\n"
		    .getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# Uncomment to filter Webi SDK traces\n".getBytes());
	    stream.write("#log4j.logger.com.businessobjects.rebean.wi=ERROR\n"
		    .getBytes());
	    stream.write("#log4j.logger.com.businessobjects.wp=ERROR\n"
		    .getBytes());
	    stream.write("#log4j.logger.com.businessobjects.cdzlet=ERROR\n"
		    .getBytes());
	    stream.write("\n".getBytes());
	    stream.write("# Uncomment to filter Infoview JSP traces\n"
		    .getBytes());
	    stream.write("#log4j.logger.scripts=ERROR\n".getBytes());
	    stream.write("#log4j.logger.viewers=ERROR\n".getBytes());
	    stream.write("\n".getBytes());
	    stream.close();
	} catch (FileNotFoundException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    /**
     * The getMethod probe falls back to this class's own loader when Thread has no
     * getContextClassLoader; when it exists, the context loader decides where log4j.properties is
     * found.
     */
    public static void configure(Level level) {
	ClassLoader loader = null;

	try {
	    Thread.class.getMethod("getContextClassLoader", null);
	    loader = Thread.currentThread().getContextClassLoader();
	} catch (NoSuchMethodException e2) {
	    loader = Log4jLogger.class.getClassLoader();
	}

	URL configurationPath = null;

	// Only this branch uses the level argument; a found properties file alone controls levels and
	// appenders.
	if ((configurationPath = loader.getResource(CONFIGURATION_FILE)) == null) {
	    PatternLayout layout = new PatternLayout(DEFAULT_PATTERN);
	    ConsoleAppender appender = new ConsoleAppender(layout);

	    org.apache.log4j.Logger logger = org.apache.log4j.Logger
		    .getLogger("com.bo");
	    // Clearing appenders first keeps repeated configure calls from stacking consoles and
	    // printing each event twice; one appender instance is shared by all three loggers.
	    logger.removeAllAppenders();
	    logger.setLevel(Log4jLogger.toLog4jLevel(level));
	    logger.addAppender(appender);
	    org.apache.log4j.Logger scriptsLogger = org.apache.log4j.Logger
		    .getLogger("scripts");
	    scriptsLogger.removeAllAppenders();
	    scriptsLogger.setLevel(Log4jLogger.toLog4jLevel(level));
	    scriptsLogger.addAppender(appender);
	    org.apache.log4j.Logger viewersLogger = org.apache.log4j.Logger
		    .getLogger("viewers");
	    viewersLogger.removeAllAppenders();
	    viewersLogger.setLevel(Log4jLogger.toLog4jLevel(level));
	    viewersLogger.addAppender(appender);

	    // Caps the three wibean loggers at INFO so DEBUG on com.bo leaves them out; a non-DEBUG
	    // level lets them inherit the com.bo level.
	    if (level.intValue() == Level.DEBUG.intValue()) {
		org.apache.log4j.Logger.getLogger("com.bo.wibean.WIRecordset")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
		org.apache.log4j.Logger.getLogger("com.bo.wibean.WIFields")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
		org.apache.log4j.Logger.getLogger("com.bo.wibean.WIField")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
	    }

	    if (level.intValue() == Level.DEBUG.intValue()) {
		org.apache.log4j.Logger.getLogger("scripts.tools.utils")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
		org.apache.log4j.Logger.getLogger("scripts.tools.storage")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
		org.apache.log4j.Logger.getLogger("scripts.tools.settingsManager")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
		org.apache.log4j.Logger.getLogger("scripts.tools.XMLorHTMLWriter")
			.setLevel(Log4jLogger.toLog4jLevel(Level.INFO));
	    }

	    defaultConfiguration(level);
	} else {
	    Log4jLogger.configure(configurationPath);
	}
    }

    public static void configure(URL url) {
	PropertyConfigurator.configure(url);
    }

    /**
     * Returns the NDC class name, not any current context value.
     */
    public static String getContext() {
	return NDC.class.getName();
    }

    public Log4jLogger(String name) {
	_logger = org.apache.log4j.Logger.getLogger(name);
    }

    /**
     * Compares log4j integer levels with the effective level, which log4j takes from the nearest
     * ancestor that has a level set. Example: with an effective WARN (30000), INFO (20000) gives
     * false and ERROR (40000) gives true.
     */
    public boolean isEnabled(Level level) {
	return Log4jLogger.toLog4jLevel(level).toInt() >= _logger
		.getEffectiveLevel().toInt();
    }

    public void tracen(Object msg, Level level) {
	_logger.log(Log4jLogger.toLog4jLevel(level), msg);
    }

    /**
     * If log4j throws NullPointerException while rendering the throwable, the event is logged
     * again as two plain messages at the same level: first a marker holding the exception's
     * message, then msg, without the stack.
     */
    public void tracen(Object msg, Throwable exception, Level level) {
	org.apache.log4j.Level l = Log4jLogger.toLog4jLevel(level);
	try {
	    _logger.log(l, msg, exception);
	} catch (NullPointerException e) {
	    String message = "***** log4j throws nullpointer exception while writing an exception stack, initial exception message was : "
		    + (exception == null ? "null" : exception.getMessage())
		    + " *****";
	    _logger.log(l, message);
	    _logger.log(l, msg);
	}
    }

    public void trace(Object msg, Level level) {
	tracen(msg, level);
    }

    public void trace(Object obj, Throwable e, Level debugDiagLevel) {
	tracen(obj, e, debugDiagLevel);
    }

    /**
     * Only int values 1 to 5 map; any other Level makes every caller, isEnabled included, throw
     * RuntimeException.
     */
    private static org.apache.log4j.Level toLog4jLevel(Level level) {
	switch (level.intValue()) {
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

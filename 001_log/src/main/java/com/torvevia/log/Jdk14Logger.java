/*
 * Maps the library's logging calls onto java.util.logging, with each instance wrapping the named
 * JDK logger and each call converting its level through toJdkLevel. The static configure methods
 * change global state: either the root logger and its handlers all get one level, or LogManager
 * rereads a properties file. Here trace and tracen behave identically.
 */
package com.torvevia.log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Handler;
import java.util.logging.LogManager;

// java.util.logging logger adapter
final class Jdk14Logger implements ILogger {

	// Configure the root logger and its handlers with the default level
	static public void configure(Level pLevel) {
		java.util.logging.Logger root = java.util.logging.Logger.getLogger("");
		root.setLevel(toJdkLevel(pLevel));

		Handler[] handlers = root.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			// Handlers filter records with their own level, so setting only the root logger could
			// still let a handler drop finer records.
			handlers[i].setLevel(toJdkLevel(pLevel));
		}
	}

	// Configure from a logging.properties file
	static public void configure(URL pConfig) throws IOException {
		InputStream in = pConfig.openStream();
		try {
			LogManager.getLogManager().readConfiguration(in);
		} finally {
			in.close();
		}
	}

	private java.util.logging.Logger _logger = null;

	public Jdk14Logger(String pName) {
		_logger = java.util.logging.Logger.getLogger(pName);
	}

	public boolean isEnabled(Level pLevel) {
		return _logger.isLoggable(toJdkLevel(pLevel));
	}

	public void tracen(Object pObject, Level pLevel) {
		_logger.log(toJdkLevel(pLevel), String.valueOf(pObject));
	}

	public void tracen(Object pObject, Throwable pThrowable, Level pLevel) {
		_logger.log(toJdkLevel(pLevel), String.valueOf(pObject), pThrowable);
	}

	public void trace(Object pObject, Level pLevel) {
		tracen(pObject, pLevel);
	}

	public void trace(Object pObject, Throwable pThrowable, Level pLevel) {
		tracen(pObject, pThrowable, pLevel);
	}

	// Level conversion
	private static java.util.logging.Level toJdkLevel(Level pLevel) {
		// Example: DEBUG (1) becomes FINE, which a logger at INFO rejects; values 4 and 5 both
		// fall through to SEVERE.
		switch (pLevel.intValue()) {

		case 1:
			return java.util.logging.Level.FINE;
		case 2:
			return java.util.logging.Level.INFO;
		case 3:
			return java.util.logging.Level.WARNING;

		default: // ERROR and FATAL
			return java.util.logging.Level.SEVERE;

		}
	}

}

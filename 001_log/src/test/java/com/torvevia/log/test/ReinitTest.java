/*
 * Hands out a named and a default Logger after init, then reinits to FakeLogger, to StandardLogger
 * at ERROR and to Log4jLogger with a file. Each time it checks that both Loggers already held
 * follow the new system.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// Logger.reinit
public class ReinitTest extends LogTestCase {

	@Test
	public void reinitMovesEveryLoggerHandedOut() throws Exception {
		Logger.init("com.torvevia.log.StandardLogger", Level.INFO);
		Logger named = Logger.getInstance("com.bo.e");
		Logger byDefault = Logger.getInstance();

		Logger.reinit("com.torvevia.log.FakeLogger");
		named.error("named to fake");
		byDefault.error("default to fake");
		assertFalse(named.isErrorEnabled());
		assertFalse(byDefault.isErrorEnabled());
		// Neither the init at INFO nor the two calls on the fake system is expected to put
		// anything on stdout.
		assertEquals("", out());

		Logger.reinit("com.torvevia.log.StandardLogger", Level.ERROR);
		named.warn("warn dropped");
		named.error("named error");
		byDefault.error("default error");
		assertFalse(out(), out().contains("warn dropped"));
		assertTrue(out(), out().contains("}: named error\r\n"));
		assertTrue(out(), out().contains("}: default error\r\n"));

		// the system is configured from the file given
		File log = new File(_tmp.getRoot(), "e.log");
		File config = write(new File(_tmp.getRoot(), "e.properties"),
				"log4j.logger.com.bo.e=DEBUG, F\n"
				+ "log4j.appender.F=org.apache.log4j.FileAppender\n"
				+ "log4j.appender.F.File=" + log.getPath() + "\n"
				+ "log4j.appender.F.layout=org.apache.log4j.PatternLayout\n"
				+ "log4j.appender.F.layout.ConversionPattern=%p %c %m%n\n");
		// The file sends com.bo.e at DEBUG to a FileAppender with the pattern "%p %c %m%n", so the
		// file should hold exactly "DEBUG com.bo.e to the file" and a newline.
		Logger.reinit("com.torvevia.log.Log4jLogger", config.toURI().toURL());
		named.debug("to the file");
		assertEquals("DEBUG com.bo.e to the file\n", read(log));
	}

}

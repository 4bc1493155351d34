/*
 * Sends traces through the Jdk14Logger adapter and catches what reaches java.util.logging with a
 * handler added to the JDK logger of the same name. It checks that init at WARN drops INFO, and
 * that WARN and ERROR arrive as WARNING and SEVERE with their message and throwable kept. It also
 * checks that reinit with a properties file changes what the Logger enables.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// Jdk14Logger, through java.util.logging
public class Jdk14LoggerTest extends LogTestCase {

	@Test
	public void levelGivenAndConfigurationFileApply() throws Exception {
		final List records = new ArrayList();
		java.util.logging.Logger jdkLogger = java.util.logging.Logger.getLogger("jdk.test");
		jdkLogger.addHandler(new Handler() {
			public void publish(LogRecord pRecord) {
				records.add(pRecord);
			}
			public void flush() {
			}
			public void close() {
			}
		});

		Logger.init("com.torvevia.log.Jdk14Logger", Level.WARN);
		Logger logger = Logger.getInstance("jdk.test");
		Exception e = new IllegalStateException("boom");
		logger.info("info dropped");
		logger.warn("warn line");
		logger.error("error line", e);

		assertFalse(logger.isInfoEnabled());
		assertEquals(2, records.size());
		LogRecord warn = (LogRecord) records.get(0);
		LogRecord error = (LogRecord) records.get(1);
		assertEquals(java.util.logging.Level.WARNING, warn.getLevel());
		assertEquals("warn line", warn.getMessage());
		assertEquals(java.util.logging.Level.SEVERE, error.getLevel());
		assertEquals("error line", error.getMessage());
		assertSame(e, error.getThrown());

		File config = write(new File(_tmp.getRoot(), "logging.properties"), "jdk.test.level=FINE\n");
		Logger.reinit("com.torvevia.log.Jdk14Logger", config.toURI().toURL());
		// The file sets jdk.test to FINE, and after reinit the test expects DEBUG to be enabled on
		// the Logger it already held.
		assertTrue(logger.isDebugEnabled());
	}

}

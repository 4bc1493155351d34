/*
 * Logs at all five levels, with and without a Throwable, after init at WARN. It checks that DEBUG
 * and INFO are dropped and that WARN, ERROR and FATAL reach stdout as CRLF-ended lines. With a
 * Throwable, the message is expected to be followed by a colon, a line break, the exception and
 * its stack frames.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// the levels, with and without a Throwable
public class LevelsTest extends LogTestCase {

	@Test
	public void levelsBelowTheOneGivenAreDropped() throws Exception {
		Logger.init("com.torvevia.log.StandardLogger", Level.WARN);
		Logger logger = Logger.getInstance("d.levels");
		Exception e = new IllegalStateException("boom");

		logger.debug("msg-debug");
		logger.debug("msg-debug-e", e);
		logger.info("msg-info");
		logger.info("msg-info-e", e);
		logger.warn("msg-warn");
		logger.warn("msg-warn-e", e);
		logger.error("msg-error");
		logger.error("msg-error-e", e);
		logger.fatal("msg-fatal");
		logger.fatal("msg-fatal-e", e);

		assertFalse(logger.isDebugEnabled());
		assertFalse(logger.isInfoEnabled());
		assertTrue(logger.isWarnEnabled());
		assertTrue(logger.isErrorEnabled());
		assertTrue(logger.isFatalEnabled());
		String out = out();
		// The prefix "msg-debug" also matches "msg-debug-e", so one check rules out both calls of
		// each dropped level.
		assertFalse(out, out.contains("msg-debug"));
		assertFalse(out, out.contains("msg-info"));
		assertTrue(out, out.contains("}: msg-warn\r\n"));
		assertTrue(out, out.contains("}: msg-error\r\n"));
		assertTrue(out, out.contains("}: msg-fatal\r\n"));
		assertTrue(out, out.contains("}: msg-warn-e:\r\njava.lang.IllegalStateException: boom"));
		assertTrue(out, out.contains("}: msg-error-e:\r\njava.lang.IllegalStateException: boom"));
		assertTrue(out, out.contains("}: msg-fatal-e:\r\njava.lang.IllegalStateException: boom"));
		assertTrue(out, out.contains("\tat com.torvevia.log.test.LevelsTest."));
	}

}

/*
 * Drives Logger.init(Properties, boolean) with a Trace value and the StandardLogger adapter. It
 * checks that Trace "0" writes nothing and disables the levels, that "1, debug" turns logging on
 * at DEBUG, and that null properties end in a NullPointerException.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

import com.torvevia.log.Logger;

// Logger.init(Properties, boolean)
public class InitFromPropertiesTest extends LogTestCase {

	private static Properties properties(String pTrace) {
		Properties properties = new Properties();
		properties.setProperty("Trace", pTrace);
		properties.setProperty("Adapter", "com.torvevia.log.StandardLogger");
		return properties;
	}

	@Test
	public void traceTurnsTheSystemOnAndOff() throws Exception {
		Logger logger = Logger.getInstance("a.properties");

		Logger.init(properties("0"), false);
		logger.info("not written");
		assertFalse(logger.isInfoEnabled());
		assertEquals("", out());

		Logger.init(properties("1, debug"), true);
		logger.debug("debug line");
		assertTrue(out(), out().contains("}: debug line\r\n"));

		// an unknown level gives the default one
		Logger.init(properties("1,LOUD"), true);
		// Level.fromStringValue returns Level.DEFAULT, which is INFO, for a name it does not know,
		// so "LOUD" leaves DEBUG off and INFO on.
		assertFalse(logger.isDebugEnabled());
		assertTrue(logger.isInfoEnabled());
	}

	@Test(expected = NullPointerException.class)
	public void nullPropertiesAreRefused() throws Exception {
		Logger.init(null, false);
	}

}

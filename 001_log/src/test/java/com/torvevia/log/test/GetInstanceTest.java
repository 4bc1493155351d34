package com.torvevia.log.test;

import static org.junit.Assert.*;

import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// Job c: Logger.getInstance
public class GetInstanceTest extends LogTestCase {

	@Test
	public void sameInstanceForANameAndTheSystemAtFirstUse() throws Exception {
		Logger early = Logger.getInstance("c.early");
		Logger byDefault = Logger.getInstance();
		assertSame(early, Logger.getInstance("c.early"));
		assertNotSame(early, Logger.getInstance("c.other"));
		assertSame(byDefault, Logger.getInstance());

		Logger.init("com.torvevia.log.StandardLogger", Level.INFO);
		early.info("early line");
		byDefault.info("default line");
		assertTrue(out(), out().contains("}: early line\r\n"));
		assertTrue(out(), out().contains("}: default line\r\n"));
	}

}

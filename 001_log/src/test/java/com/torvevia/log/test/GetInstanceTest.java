/*
 * Checks that Logger.getInstance gives one Logger per name, and one for the call with no name,
 * even when asked for before init, and that those early Loggers follow the system set by a later
 * init. It then races a second thread against the test thread on 1000 new names.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// Logger.getInstance
public class GetInstanceTest extends LogTestCase {

	@Test
	public void sameInstanceForANameAndTheSystemAtFirstUse() throws Exception {
		Logger early = Logger.getInstance("c.early");
		Logger byDefault = Logger.getInstance();
		assertSame(early, Logger.getInstance("c.early"));
		assertNotSame(early, Logger.getInstance("c.other"));
		assertSame(byDefault, Logger.getInstance());

		// used before init: nothing is logged, and init still takes effect
		early.info("before init");
		Logger.init("com.torvevia.log.StandardLogger", Level.INFO);
		early.info("early line");
		byDefault.info("default line");
		assertFalse(out(), out().contains("before init"));
		assertTrue(out(), out().contains("}: early line\r\n"));
		assertTrue(out(), out().contains("}: default line\r\n"));

		// a name asked for by two threads at once gives one Logger
		for (int i = 0; i < 1000; i++) {
			// Each round uses a new name, so the two calls race to create its Logger instead of
			// finding one made in an earlier round.
			final String name = "c.thread" + i;
			final Logger[] other = new Logger[1];
			Thread thread = new Thread() {
				public void run() {
					other[0] = Logger.getInstance(name);
				}
			};
			thread.start();
			Logger mine = Logger.getInstance(name);
			thread.join();
			assertSame(name, mine, other[0]);
		}
	}

}

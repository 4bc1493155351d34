package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.torvevia.log.Logger;

// Logger.init() with log4j and no log4j.properties on the classpath
public class Log4jInitTest extends LogTestCase {

	@Test
	public void consoleForComBoScriptsAndViewers() throws Exception {
		File todo = new File("log4j.properties.todo");
		// Deleting any earlier sample first means the last check reads the file written by this
		// run.
		todo.delete();

		Logger.init();
		Logger bo = Logger.getInstance("com.bo.b");
		bo.debug("debug dropped");
		bo.info("bo line");
		Logger.getInstance("scripts.b").warn("scripts line");
		Logger.getInstance("viewers.b").error("viewers line");

		assertFalse(bo.isDebugEnabled());
		assertTrue(bo.isInfoEnabled());
		String out = out();
		assertTrue(out, out.contains("INFO  com.bo.b () "));
		assertTrue(out, out.contains("- bo line"));
		assertTrue(out, out.contains("WARN  scripts.b () "));
		assertTrue(out, out.contains("ERROR viewers.b () "));
		assertFalse(out, out.contains("debug dropped"));
		assertTrue(read(todo).startsWith("log4j.logger.com.bo=INFO, BO1\n"));
	}

}

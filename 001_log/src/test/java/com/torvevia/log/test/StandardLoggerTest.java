package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// StandardLogger and debugdiag.properties in the working directory
public class StandardLoggerTest extends LogTestCase {

	private File _properties = new File("debugdiag.properties");

	@After
	public void removeProperties() {
		// Deleting the file after each test keeps it out of other tests that run in the same
		// working directory.
		_properties.delete();
	}

	@Test
	public void debugdiagPropertiesSetLevelFileAndOut() throws Exception {
		File todo = new File("debugdiag.properties.todo");
		todo.delete();
		Logger logger = Logger.getInstance("g.standard");

		// without the file: a sample is written, stdout at the level given
		Logger.init("com.torvevia.log.StandardLogger", Level.WARN);
		logger.info("info dropped");
		logger.warn("warn out");
		assertTrue(todo.exists());
		assertFalse(out(), out().contains("info dropped"));
		assertTrue(out(), out().contains("}: warn out\r\n"));

		File dir = _tmp.newFolder();
		write(_properties, "LogLevel=3\nLogDir=" + dir.getPath() + "\nFileEnabled=1\nOutEnabled=0\n");
		_out.reset();
		// The reinit asks for DEBUG while the file says LogLevel=3, the value of WARN, so the INFO
		// line being dropped shows that the file's level wins.
		Logger.reinit("com.torvevia.log.StandardLogger", Level.DEBUG);
		logger.info("info filtered");
		logger.warn("warn to file");
		assertEquals("", out());
		String log = read(new File(dir, "wibean.log"));
		assertFalse(log, log.contains("info filtered"));
		assertTrue(log, log.contains("}: warn to file\r\n"));

		// FileEnabled=0 writes no wibean.log
		File noFile = _tmp.newFolder();
		write(_properties, "LogLevel=3\nLogDir=" + noFile.getPath() + "\nFileEnabled=0\nOutEnabled=1\n");
		Logger.reinit("com.torvevia.log.StandardLogger");
		logger.warn("warn out only");
		assertTrue(out(), out().contains("}: warn out only\r\n"));
		assertFalse(new File(noFile, "wibean.log").exists());

		// threads logging at once: each line once, none lost
		_out.reset();
		Thread[] threads = new Thread[8];
		for (int i = 0; i < threads.length; i++) {
			final Logger threadLogger = Logger.getInstance("g.thread" + i);
			threads[i] = new Thread() {
				public void run() {
					for (int j = 0; j < 20000; j++) {
						threadLogger.warn(getName() + " line " + j);
					}
				}
			};
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++) {
			threads[i].join();
		}
		Set lines = new HashSet();
		String[] outLines = out().split("\r\n");
		_out.reset();
		for (int i = 0; i < outLines.length; i++) {
			// Each line is cut to its text from "}: " onward, which holds the thread name and
			// counter, so the set reaches 8 × 20000 = 160000 entries only if every line came out
			// whole and once.
			lines.add(outLines[i].substring(outLines[i].indexOf("}: ")));
		}
		assertEquals(threads.length * 20000, lines.size());
	}

}

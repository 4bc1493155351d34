/*
 * Compiles an adapter at run time into a temporary folder, gives that folder to Logger.loadSystem,
 * and checks that init then routes traces through it. A system the folder does not hold is
 * expected to leave the Logger logging nothing. loadSystem is expected to refuse a bad name or an
 * empty library array with a RuntimeException whose message the test compares.
 */
package com.torvevia.log.test;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;

import javax.tools.ToolProvider;

import org.junit.Test;

import com.torvevia.log.ILogger;
import com.torvevia.log.Logger;

// Logger.loadSystem from another library
public class LoadSystemTest extends LogTestCase {

	// an adapter made as the built-in ones are
	private static final String ADAPTER = "package com.torvevia.log;\n"
			+ "final class ExtraLogger implements ILogger {\n"
			+ "	private String _name;\n"
			+ "	public ExtraLogger(String pName) { _name = pName; }\n"
			+ "	static public void configure(Level pLevel) {}\n"
			+ "	static public void configure(java.net.URL pConfig) {}\n"
			+ "	public boolean isEnabled(Level pLevel) { return true; }\n"
			+ "	public void tracen(Object pObject, Level pLevel) { System.out.println(\"ExtraLogger \" + _name + \" \" + pLevel + \" \" + pObject); }\n"
			+ "	public void tracen(Object pObject, Throwable pThrowable, Level pLevel) { tracen(pObject, pLevel); }\n"
			+ "	public void trace(Object pObject, Level pLevel) { tracen(pObject, pLevel); }\n"
			+ "	public void trace(Object pObject, Throwable pThrowable, Level pLevel) { tracen(pObject, pLevel); }\n"
			+ "}\n";

	@Test
	public void systemLoadedFromALibrary() throws Exception {
		File library = _tmp.newFolder();
		File source = write(new File(library, "com/torvevia/log/ExtraLogger.java"), ADAPTER);
		// The classpath for the compiler is the location ILogger was loaded from, so the generated
		// source can see ILogger and Level in its package.
		String classpath = new File(ILogger.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The system compiler returns 0 when the source compiles; getSystemJavaCompiler returns
		// null when no compiler is present, so this test needs a JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", classpath, "-d", library.getPath(), source.getPath()));
		URL[] libraries = new URL[] { library.toURI().toURL() };

		Logger.loadSystem("com.torvevia.log.ExtraLogger", libraries);
		Logger.init("com.torvevia.log.ExtraLogger");
		Logger logger = Logger.getInstance("f.extra");
		logger.info("through the library");
		assertTrue(out(), out().contains("ExtraLogger f.extra INFO through the library"));

		// a system that no library holds falls back on logging nothing
		Logger.loadSystem("com.torvevia.log.MissingLogger", libraries);
		Logger.reinit("com.torvevia.log.MissingLogger");
		// Config.getConfig turns a ClassNotFoundException into the FakeLogger configuration, and
		// the test expects that system to enable no level, not even FATAL.
		assertFalse(logger.isFatalEnabled());
	}

	@Test
	public void invalidNameOrLibrariesAreRefused() throws Exception {
		// The one-slot array is not empty, so the message expected here names the system, not the
		// libraries.
		assertEquals("Invalid Logger : org.other.ExtraLogger", loadError("org.other.ExtraLogger", new URL[1]));
		assertEquals("Invalid Libraries", loadError("com.torvevia.log.OtherLogger", new URL[0]));
	}

	private static String loadError(String pSystem, URL[] pLibraries) throws Exception {
		try {
			Logger.loadSystem(pSystem, pLibraries);
			return null;
		} catch (RuntimeException e) {
			return e.getMessage();
		}
	}

}

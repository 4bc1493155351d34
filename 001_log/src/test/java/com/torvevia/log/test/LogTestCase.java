/*
 * Before each test, stdout is swapped for a stream into _out, which out() reads as text. After the
 * test, stdout is restored and the captured text is printed on it, so the test's output is still
 * shown.
 */
package com.torvevia.log.test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

// Captures stdout while a test logs; writes and reads the files it gives
public abstract class LogTestCase {

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	protected ByteArrayOutputStream _out = new ByteArrayOutputStream();

	private PrintStream _stdout;

	@Before
	public void captureOut() {
		_stdout = System.out;
		System.setOut(new PrintStream(_out, true));
	}

	@After
	public void restoreOut() {
		System.setOut(_stdout);
		_stdout.print(_out);
	}

	protected String out() {
		return _out.toString();
	}

	protected static File write(File pFile, String pText) throws IOException {
		// getAbsoluteFile comes first because a relative name such as debugdiag.properties has a
		// null parent.
		pFile.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(pFile.toPath(), pText.getBytes());
		return pFile;
	}

	protected static String read(File pFile) throws IOException {
		return new String(Files.readAllBytes(pFile.toPath()));
	}

}

import java.util.Properties;

import com.torvevia.log.Level;
import com.torvevia.log.Logger;

// Inits the Logger from properties, logs at several levels, then reinits it to log4j
public class Example {

	public static void main(String[] pArgs) throws Exception {
		Properties configuration = new Properties();
		configuration.setProperty("Trace", "1,DEBUG");
		configuration.setProperty("Adapter", "com.torvevia.log.StandardLogger");
		Logger.init(configuration, false);

		Logger logger = Logger.getInstance("com.bo.example");
		logger.debug("a debug line");
		logger.info("an info line");
		logger.warn("a warning");
		logger.error("an error with its exception", new IllegalStateException("example failure"));

		// the same logger, now through log4j at WARN
		Logger.reinit("com.torvevia.log.Log4jLogger", Level.WARN);
		logger.info("an info line, dropped at WARN");
		logger.warn("a warning through log4j");
	}

}

package com.torvevia.log;

import java.net.URL;
import java.net.URLClassLoader;

// Class loader used to load the log systems from additional libraries
final class LogLoader extends URLClassLoader {

    // Singleton
    private static LogLoader logloader = null;
    private LogLoader(URL[] jars) {        
        super(jars,
              ((logLoaderClass == null)?
                 logLoaderClass = classForName("com.torvevia.log.LogLoader"):
                 logLoaderClass).getClassLoader());        
    }
    
    static LogLoader getInstance() {
        if (logloader == null) {
            logloader = new LogLoader(new URL[0]);
        }
        return logloader;
    }
    
    //make it public
    public void addURL(URL url) {
        super.addURL(url);
    }

    static Class logLoaderClass;

	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}

package com.torvevia.log;

import java.net.URL;
import java.net.URLClassLoader;

final class LogLoader extends URLClassLoader {
    private static LogLoader logloader = null;

    static Class cachedLogLoaderClass;

    private LogLoader(URL url[]) {
	super(url, ((cachedLogLoaderClass != null) ? cachedLogLoaderClass
		: (cachedLogLoaderClass = LogLoader
			.classForName("com.torvevia.log.LogLoader")))
			.getClassLoader());
    }

    static LogLoader getInstance() {
	if (logloader == null) {
	    logloader = new LogLoader(new URL[] {});
	}
	return logloader;
    }

    public void addURL(URL url) {
	super.addURL(url);
    }

    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}

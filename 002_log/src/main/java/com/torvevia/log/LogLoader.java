/*
 * Keeps one lazily created URLClassLoader, parented to this class's loader and starting with no
 * URLs, whose search path grows through the public addURL.
 */
package com.torvevia.log;

import java.net.URL;
import java.net.URLClassLoader;

final class LogLoader extends URLClassLoader {
    private static LogLoader logloader = null;

    private LogLoader(URL url[]) {
	super(url, LogLoader.class.getClassLoader());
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
}

package com.torvevia.log;

import java.net.URL;
import java.net.URLClassLoader;

// Class loader used to load the log systems from additional libraries
final class LogLoader extends URLClassLoader {

    // Singleton
    private static LogLoader logloader = null;
    private LogLoader(URL[] jars) {        
        // The parent is this package's loader, so classes it can already reach are found there
        // before any added jar.
        super(jars, LogLoader.class.getClassLoader());        
    }
    
    static LogLoader getInstance() {
        if (logloader == null) {
            // This is created lazily without a lock. The caller shown, loadSystem, runs under the
            // Logger class lock.
            logloader = new LogLoader(new URL[0]);
        }
        return logloader;
    }
    
    //make it public
    public void addURL(URL url) {
        super.addURL(url);
    }

}

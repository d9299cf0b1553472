package id.co.lanrilin.common.log;

import id.co.lanrilin.common.classloader.CommonClassLoader;
import id.co.lanrilin.common.classloader.LoadablePlugin;
import id.co.lanrilin.common.settings.SystemConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Class untuk log message yang disimpan dalam text file.
 * Cara pakai:
 * SystemLog.getSingleton().log(this, LogType.ERROR, "RC=9999999 Balance not defined");
 */

public class SystemLog {

    public static final String cRevisionNumber = "$Revision: 4950 $";
    private static SystemLog mSingleton = null;
    public static final String cSystemLogNameSpace = "logging-config";
    public static final String cLogTypeKey = "logtype";
    public static final String cLogLimitKey = "lognumlimit";
    public static final String cLogFolderKey = "folder";
    public static final String cMaxFileSizeKey = "max-file-size";
    public static final String cLogBackupFolderKey = "backup-log-foldername";
    public static final String cLogBackupEachFileNumLimitKey = "default-log-numfile-limit";
    public static final String cLogTypeTemporary = "temporary";
    public static final String cLogLevelDefaultValue = "FINEST";
    private final String mStringUnknown = "unspecified";
    private ConcurrentHashMap<String, Logger> mLoggerHashMap = new ConcurrentHashMap<String, Logger>();

    // Map of Class name and plugin name
    private ConcurrentHashMap<String, String> mClassPluginHashMap = new ConcurrentHashMap<String, String>();

    // After a class name is looked up in JAR and don't have plugin, the name can be retrieved in this Map
    private ConcurrentHashMap<String, String> mClassNoPluginHashMap = new ConcurrentHashMap<String, String>();

    // Folder/location of logs to be written to
    private static String mLogFolderPrefix = "Logs" + File.separator;

    public static void setLogFolderPrefix(String pFolderPrefix) {
        // Appends to the current prefix, so repeated calls nest deeper instead of replacing it.
        mLogFolderPrefix = SystemLog.mLogFolderPrefix + File.separator + pFolderPrefix + File.separator;
    }

    public static synchronized SystemLog getSingleton() {
        if (mSingleton == null) {
            mSingleton = new SystemLog();
        }
        return mSingleton;
    }

    /**
     * Get configured log level found in config file
     */
    public Level getLoggingLevel() {
        // A missing setting gives "FINEST"; the value is upper-cased before parsing, so "fine" is
        // accepted.
        String tConfigLoggingLevel = SystemConfig.getNameSpace(cSystemLogNameSpace).getStringParameter(cLogTypeKey, cLogLevelDefaultValue);
        try {
            return Level.parse(tConfigLoggingLevel.toUpperCase());
        } catch (IllegalArgumentException ex) {
            getSingleton().log(this, LogType.WARNING, "Cannot parse logging level " + tConfigLoggingLevel + ", returning default logging level of " + cLogLevelDefaultValue, ex);
            // An unparsable setting is logged as a warning and replaced by FINEST.
            return Level.parse(cLogLevelDefaultValue);
        }
    }

    public int getLoggingLevelValue() {
        return getLoggingLevel().intValue();
    }

    private SystemLog() {
        // The log and backup folders are created up front, defaulting to "logs" and "backup-logs".
        String tDirPath = SystemConfig.getNameSpace(cSystemLogNameSpace).getStringParameter(cLogFolderKey, "logs");
        makeDirPathLog(tDirPath);
        String tDirBackupPath = SystemConfig.getNameSpace(cSystemLogNameSpace).getStringParameter(cLogBackupFolderKey, "backup-logs");
        makeDirPathLog(tDirBackupPath);
    }

    /**
     * @return the logger that log() made for the plugin name and level, or null before its first
     * message
     */
    public Logger getLogger(String pPluginName, Level pLevel) {
        return mLoggerHashMap.get(pPluginName + "_" + pLevel.getName());

    }

    public void log(Object pObject, LogType pLogType, String pMessage, Throwable e) {
        log(pObject, pLogType.getLogLevel(), pMessage, e);
    }

    // log without exception
    public void log(Object pObject, LogType pLogType, String pMessage) {
        log(pObject, pLogType, pMessage, null);
    }

    private synchronized void initLogger(Level pLevel, String pPlugin, String pLogFilePath) throws IOException {
        String tLogFilePath;
        // For example, folder "logs/foo" and level "db-error" give "logs/foo/db-error.log".
        tLogFilePath = pLogFilePath + File.separator + pLevel.getName().toLowerCase() + ".log";

        // Initialize the logger only if the key don't exist in the mLoggerHashMap
        if (isKeyExistInLoggerHashMap(pLevel.getName(), pPlugin)) {
            return;
        }

        // The key format "<plugin>_<level name>", e.g. "foo_trace", must match
        // isKeyExistInLoggerHashMap and the key built in log().
        String tKey = pPlugin + "_" + pLevel.getName();
        Logger tLogger = Logger.getLogger(tKey);

        // Records go only to this plugin's file, not to the root logger's console handler.
        tLogger.setUseParentHandlers(false);

        tLogger.setLevel(pLevel);
        // Size limit comes from "max-file-size" in the logging namespace, default 10000.
        SystemLogFileHandler tHandler = new SystemLogFileHandler(tLogFilePath, SystemConfig.getNameSpace(cSystemLogNameSpace).getIntParameter(cMaxFileSizeKey, 10000), 2);
        tHandler.setFormatter(new SystemLogFormatter());
        tLogger.addHandler(tHandler);

        mLoggerHashMap.put(tKey, tLogger);
    }

    private boolean isKeyExistInLoggerHashMap(String pLevelName, String pPluginName) {
        String tKey = pPluginName + "_" + pLevelName;
        return mLoggerHashMap.containsKey(tKey);
    }

    private void makeDirPathLog(String pDirPath) {
        try {
            File tLogDir = new File(pDirPath);
            if (!tLogDir.exists()) {
                tLogDir.mkdirs();
            }
        } catch (SecurityException ex) {
            // Only a SecurityException is caught here; a false result from mkdirs is not checked.
            System.out.println("Cannot auto-create Logs directory, exception message : " + ex.getMessage() + ", stack trace : " + Arrays.toString(ex.getStackTrace()));
        }
    }

    private boolean isClassLookedUp(String pClassName) {
        return mClassPluginHashMap.containsKey(pClassName) || mClassNoPluginHashMap.containsKey(pClassName);
    }

    private void lookUpPluginInJar(URL pSelfJarURL) throws URISyntaxException {
        // Find plugin name; the URL's path is percent-encoded (a space is "%20"), the URI's path
        // is not
        String tJarName = pSelfJarURL.toURI().getPath();
        // URL paths use "/", convert them when the platform separator is "\"
        if (File.separator.equals("\\")) {
            tJarName = tJarName.replace("/", File.separator);
        }
        tJarName = tJarName.substring(tJarName.lastIndexOf(File.separatorChar) + 1);

        ArrayList<Class> tClassesInJar = new ArrayList<Class>();

        // When plugin name can't be found, the JAR name is used instead.
        String tPluginName = null;

        // Try to find all classes in this JAR, so they will only need to be looked up once
        try (JarInputStream jis = new JarInputStream(new FileInputStream(pSelfJarURL.toURI().getPath()))) {
            JarEntry entry = null;
            while ((entry = jis.getNextJarEntry()) != null) {
                String name = entry.getName();
                if (!name.endsWith(".class")) {
                    continue;
                }
                name = name.substring(0, name.length() - 6);
                name = name.replace('/', '.');

                Class tFoundClass;
                try {
                    tFoundClass = CommonClassLoader.getInstance().helperLoadClass(name);
                    tClassesInJar.add(tFoundClass);

                    ArrayList<Class> tClassInterfaceList = new ArrayList();
                    Class tSearchedClass = tFoundClass;
                    // Collects interfaces declared directly on the class and its superclasses;
                    // interfaces that only extend LoadablePlugin do not count as LoadablePlugin
                    // here.
                    do {
                        Class[] tClassInterfaces = tSearchedClass.getInterfaces();
                        tClassInterfaceList.addAll(Arrays.asList(tClassInterfaces));
                        tSearchedClass = tSearchedClass.getSuperclass();
                    } while (tSearchedClass != null);

                    // First try to load the plugin name, if possible
                    if (tClassInterfaceList.contains(LoadablePlugin.class) &&
                        !mClassPluginHashMap.containsValue(tFoundClass.getSimpleName())) {
                        try {
                            // Constructing the instance runs the class's initialization; any
                            // failure lands in the Throwable catch and leaves tPluginName
                            // unchanged.
                            LoadablePlugin tLoadedPlugin = (LoadablePlugin)tFoundClass.newInstance();

                            // Must be a public static no-argument method returning String, since
                            // it is invoked without a receiver.
                            tPluginName = (String)tFoundClass.getMethod("getPluginLogFolder", (Class[]) null).invoke(null, (Object[]) null);
                        } catch (NoSuchMethodException ex) {
                            // Plugin has no getPluginLogFolder method, use its class name
                            tPluginName = tFoundClass.getSimpleName();
                        } catch (Throwable t) {
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every class in the JAR gets the same name; if the JAR holds several plugins, the last
        // one found decides it.
        if (tPluginName != null) {
            for (Class tClass : tClassesInJar) {
                mClassPluginHashMap.put(tClass.getName(), tPluginName);
            }
        } else if (!tJarName.isEmpty()) {
            // Strips ".jar", e.g. "foo.jar" becomes "foo"; these fallback names are not searched
            // by findPluginNameFromStackTrace. A class folder's path ends with a separator, so it
            // leaves no name, and no classes are read from it.
            tPluginName = tJarName.substring(0, tJarName.length() - 4);
            for (Class tClass : tClassesInJar) {
                mClassNoPluginHashMap.put(tClass.getName(), tPluginName);
            }
        }
    }

    /**
     * Traverse stacktrace from beginning of list to end, find the first class
     * that has a plugin name in mClassPluginHashMap
     * @param pStackTrace
     * @return the plugin name, or null when none is found
     */
    private String findPluginNameFromStackTrace(StackTraceElement[] pStackTrace) {
        String tPluginName = null;
        // Frames are innermost first, so SystemLog's own frames are checked before its callers.
        for (int i = 0; i < pStackTrace.length && tPluginName == null; i++) {
            String currentClassName = pStackTrace[i].getClassName();
            tPluginName = mClassPluginHashMap.get(currentClassName);
        }
        return tPluginName;
    }

    private boolean isLogTypeActive(Level pLevel) {
        String tLogType;
        // if it's a custom level
        if (LogType.isTemporaryLogLevel(pLevel)) {
            // All temporary types share one switch, "logtype" + separator + "temporary"; every
            // switch defaults to false, so nothing is logged unless configured.
            tLogType = cLogTypeKey + SystemConfig.getSeparatorString() + cLogTypeTemporary.toLowerCase();
            return SystemConfig.getNameSpace(cSystemLogNameSpace).getBooleanParameter(tLogType, false);
        } else {
            // otherwise
            tLogType = cLogTypeKey + SystemConfig.getSeparatorString() + pLevel.getName().toLowerCase();
            return SystemConfig.getNameSpace(cSystemLogNameSpace).getBooleanParameter(tLogType, false);
        }
    }

    /**
     * 
     * @param pObject
     * @param pLevel
     * @param pMessage
     * @param e
     */
    public void log(Object pObject, Level pLevel, String pMessage, Throwable e) {
        // A null level, such as useTemporaryType(null) returns, drops the message silently.
        if (pLevel == null) {
            return;
        }
        // pObject must not be null; only its class is used.
        Class tObjectClass = pObject.getClass();
        // Used when no plugin name is found, giving the folder "<logs>/unspecified".
        String tPluginName = mStringUnknown;
        /*
         * Only log the message if the loglevel is active
         * Return if this log type is not active according to configuration
         */

        if (!isLogTypeActive(pLevel)) {
            return;
        }

        // Now we want to find the Plugin name from cache or throwable
        if (mClassPluginHashMap.containsKey(tObjectClass.getName())) {
            tPluginName = mClassPluginHashMap.get(tObjectClass.getName());
        } else {
            // Created only to capture the current call stack.
            Throwable tCurrentThrowable = new Throwable();

            StackTraceElement[] tPrevStackTrace = tCurrentThrowable.getStackTrace();
            // First look up the class names of the callers in the cached plugin map

            String tTempPluginName = findPluginNameFromStackTrace(tPrevStackTrace);
            if (tTempPluginName != null) {
                tPluginName = tTempPluginName;
            } else {
                // Avoid processing recursively if this class is already processed before (No plugin is found for this class)
                if (mClassNoPluginHashMap.containsKey(tObjectClass.getName())) {
                    tPluginName = mClassNoPluginHashMap.get(tObjectClass.getName());
                } else {
                    // Otherwise read the JARs of the callers to find the loadable plugin class
                    // Load all classes in the trace that are not loaded yet (may need optimization for repeatedly call cause it might be heavy)
                    for (StackTraceElement tElmt : tPrevStackTrace) {
                        // Avoid processing recursively if this class is already processed before
                        if (!isClassLookedUp(tElmt.getClassName())) {
                            // Each uncached frame's class is loaded and its whole JAR scanned;
                            // every class in that JAR is then cached, so later frames from the
                            // same JAR are skipped.
                            try {
                                Class tClass = CommonClassLoader.getInstance().helperLoadClass(tElmt.getClassName());
                                // Classes with no code source, such as those from the bootstrap
                                // loader, are skipped.
                                if (tClass.getProtectionDomain().getCodeSource() != null) {
                                    URL tSelfJarURL = tClass.getProtectionDomain().getCodeSource().getLocation();
                                    lookUpPluginInJar(tSelfJarURL);
                                }
                            } catch (ClassNotFoundException | URISyntaxException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Now we can get the plugin name from the calling class name ...
                    if (mClassPluginHashMap.containsKey(tObjectClass.getName())) {
                        tPluginName = mClassPluginHashMap.get(tObjectClass.getName());
                    } else {
                        // Now try to get the name starting from the nearest caller
                        tTempPluginName = findPluginNameFromStackTrace(tPrevStackTrace);
                        if (tTempPluginName != null) {
                            tPluginName = tTempPluginName;
                        } else if (mClassNoPluginHashMap.containsKey(tObjectClass.getName())) {
                            tPluginName = mClassNoPluginHashMap.get(tObjectClass.getName());
                        }
                    }
                }
            }
        }

        // The folder is "<logs folder>/<plugin name in lower case>", e.g. "logs/foo", and is
        // checked on every logged message.
        String tDirPath = SystemConfig.getNameSpace(cSystemLogNameSpace).getStringParameter(cLogFolderKey, "logs") + File.separator + tPluginName.toLowerCase();
        makeDirPathLog(tDirPath);
        if (!isKeyExistInLoggerHashMap(pLevel.getName(), tPluginName)) {
            try {
                initLogger(pLevel, tPluginName, tDirPath);
            } catch (IOException ex) {
                ex.printStackTrace(System.out);
            }
        }
        // Same key format as initLogger, so the record reaches the logger created for this plugin
        // and level.
        String tKey = tPluginName + "_" + pLevel.getName();
        LogRecord tRecord = new LogRecord(pLevel, pMessage);
        // Logger name and source class and method are cleared, since callers here always pass
        // "unspecified".
        tRecord.setLoggerName(null);
        log(tKey, tRecord, mStringUnknown, mStringUnknown, e);
    }

    /**
     *  log without exception
     * @param pObject
     * @param pLevel
     * @param pMessage
     */
    public void log(Object pObject, Level pLevel, String pMessage) {
        log(pObject, pLevel, pMessage, null);
    }

    private void log(String pKey, LogRecord pRecord, String pClassName, String pMethodName, Throwable pThrowable) {
        if (!pClassName.equals(mStringUnknown)) {
            pRecord.setSourceClassName(pClassName);
        } else {
            pRecord.setSourceClassName(null);

        }
        if (!pMethodName.equals(mStringUnknown)) {

            pRecord.setSourceMethodName(pMethodName);
        } else {
            pRecord.setSourceMethodName(null);
        }

        pRecord.setThrown(pThrowable);
        //kalau logger tidak ada tetep print ke standart output
        if (mLoggerHashMap.get(pKey) != null) {
            mLoggerHashMap.get(pKey).log(pRecord);
        } else {
            System.out.println("mLoggerHashMap for " + pKey + " is " + mLoggerHashMap.get(pKey) + ". mLoggerHashMap contains key: " + mLoggerHashMap.keySet());
        }
    }
}

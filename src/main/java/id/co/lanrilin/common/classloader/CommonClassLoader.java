package id.co.lanrilin.common.classloader;

import id.co.lanrilin.common.core.etc.CommonCoreMain;
import id.co.lanrilin.common.etc.ClassVersion;
import id.co.lanrilin.common.etc.VersionChecker;
import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Single class loader used to load all plugin JARs from the registered directories,
 * so that the loaded classes can see each other.
 */
public class CommonClassLoader extends URLClassLoader {

    public static final String cRevisionNumber = "$Revision: 11446 $";

    // For caching purpose, record all directories that has been registered. If a JAR is added to any of these
    // directories, this class loader will have to reload itself (to add the new JAR's classes to the class loader).
    private static ArrayList<File> mRegisteredDirectories = new ArrayList<File>();

    // Used to determine whether any JAR file is added or removed from the system
    private int mLastLoadDirectoryHashCode = 0;

    public static String cCoreHashMapTraceTempLoggingKey = "hashmap-logging";

    // FilenameFilter for JAR files
    private static FilenameFilter mJarFilenameFilter = new FilenameFilter(){
        public boolean accept(File pDir, String pFilename) {
            if (pFilename.endsWith(".jar"))
                return true;
            else
                return false;
        }
    };

    /**
     * All plugin instances loaded in the System.
     */
    private HashMap<String, LoadablePlugin> mPluginInstances = new HashMap<String, LoadablePlugin>();

    /**
     * Do not call this constructor, call getInstance().
     */
    protected CommonClassLoader() {
        // Starts with no URLs and delegates to the loader of this class; JARs are added only
        // through registerClassDir.
        super(new URL[0], CommonClassLoader.class.getClassLoader());
    }

    /**
     * Register classes directory which JAR classes will be loaded. Class registered
     * in this dir will be loaded only once.
     */
    public static synchronized void registerClassDir(String pDirectoryPath) {
        File tDirFile = new File(pDirectoryPath);

        // A path that is not a directory is reported and ignored, so nothing is registered for it.
        if (!tDirFile.isDirectory()) {
            System.out.println("Cannot load classes on dir " + pDirectoryPath + ", it's not a directory!");
            return;
        }
        // Check if it has been registered before
        if (mRegisteredDirectories.contains(tDirFile)) {
            System.out.println("Directory on path " + pDirectoryPath + " is already registered.");
            return;
        }

        // The directory is recorded before its JARs are added, so it stays registered even if some
        // JAR paths cannot be resolved.
        mRegisteredDirectories.add(tDirFile);

        // Add each file in the directory to the Classpath, only JAR files will be loaded.
        File[] tDirContent = tDirFile.listFiles(mJarFilenameFilter);
        for (int i = 0; i < tDirContent.length; i++) {
            try {
                // The file's URI form, percent-encoded as class path URLs are (a space is "%20")
                SingletonHolder.INSTANCE.addURL(tDirContent[i].getCanonicalFile().toURI().toURL());
            } catch (IOException ex) {
                // A JAR whose canonical path cannot be resolved is skipped; the remaining JARs are
                // still added.
                continue;
            }
        }
    }

    /**
     * Return all plugins including subclasses of other clasess
     */
    public HashMap<String, LoadablePlugin> getPluginHashMap() {
        return getPluginHashMap(LoadablePlugin.class);
    }

    /**
     * Returns a new map, keyed by simple class name, holding only plugins assignable to the given
     * type; changing it does not affect the stored instances.
     */
    public HashMap<String, LoadablePlugin> getPluginHashMap(Class<? extends LoadablePlugin> pPluginSuperclass) {
        HashMap<String, LoadablePlugin> tPluginInstanceHashMap = new HashMap<String, LoadablePlugin>();
        for (LoadablePlugin tPlugin : mPluginInstances.values()) {
            if (pPluginSuperclass.isAssignableFrom(tPlugin.getClass()))
                tPluginInstanceHashMap.put(tPlugin.getClass().getSimpleName(), tPlugin);
        }
        return tPluginInstanceHashMap;
    }
    
    /**
     * Find all classes in the Classpath URLs (in this ClassLoader), and call each of them
     * if its a LoadablePlugin instance.
     * Wildcard subfolder is not supported!
     * Each plugin class (by simple name) is loaded only once.
     */
    public synchronized void loadRegisteredClasses() {
        // It has been loaded before, return
        if (mLastLoadDirectoryHashCode == mRegisteredDirectories.hashCode()) {
            return;
        }

        // File hashes depend on path only, so this value changes only when a new directory is
        // registered; a repeat call with the same directories returns early without rescanning
        // their contents.
        mLastLoadDirectoryHashCode = mRegisteredDirectories.hashCode();
        // Use an arraylist for list of JAR files because we need to use the same index constant
        // to get each JAR file from different ArrayLists throughout this whole program
        ArrayList<File> tJARFileList = new ArrayList<File>();

        for (File tDirFile : mRegisteredDirectories) {
            tJARFileList.addAll(Arrays.asList(tDirFile.listFiles(mJarFilenameFilter)));
        }
        ArrayList<String> tPrintOutMessageList = new ArrayList<String>();

        for (int i = 0; i < tJARFileList.size(); i++) {
            try (JarInputStream jis = new JarInputStream(new FileInputStream(tJARFileList.get(i)))) {
                JarEntry entry = null;
                while ((entry = jis.getNextJarEntry()) != null) {
                    String name = entry.getName();
                    if (!name.endsWith(".class")) {
                        continue;
                    }
                    // Drops ".class" (6 chars) and turns the entry path into a class name, e.g.
                    // "a/b/Foo.class" becomes "a.b.Foo".
                    name = name.substring(0, name.length() - 6);
                    name = name.replace('/', '.');

                    Class tFoundClass;
                    try {
                        tFoundClass = loadClass(name);
                        // Only concrete LoadablePlugin classes are instantiated, and the first one
                        // with a given simple name wins; a later class with the same simple name
                        // in another package is skipped.
                        if (LoadablePlugin.class.isAssignableFrom(tFoundClass) &&
                            !Modifier.isAbstract(tFoundClass.getModifiers()) &&
                            !Modifier.isInterface(tFoundClass.getModifiers()) &&
                            !mPluginInstances.containsKey(tFoundClass.getSimpleName())) {
                            try {
                                // Requires an accessible no-argument constructor; initialize()
                                // runs before isLoadable() is asked.
                                LoadablePlugin tLoadedPlugin = (LoadablePlugin)tFoundClass.newInstance();

                                // Initialize the plugin
                                tLoadedPlugin.initialize();
                                SystemLog.getSingleton().log(CommonCoreMain.cCommonMainHook, LogType.CONFIG, tLoadedPlugin + " is loadable ? " + tLoadedPlugin.isLoadable() + " for: " + mPluginInstances);
                                // If the plugin is loadable, put it in mPluginInstances
                                if (tLoadedPlugin.isLoadable()) {
                                    SystemLog.getSingleton().log(this, LogType.useTemporaryType(CommonClassLoader.cCoreHashMapTraceTempLoggingKey), "mPluginInstances size : " + mPluginInstances.size());
                                    // Plugins that are not loadable are dropped, so a later class
                                    // with the same simple name can still be tried.
                                    mPluginInstances.put(tFoundClass.getSimpleName(), tLoadedPlugin);
                                    SystemLog.getSingleton().log(this, LogType.useTemporaryType(CommonClassLoader.cCoreHashMapTraceTempLoggingKey), "mPluginInstances size : " + mPluginInstances.size());

                                    // Print out loaded module
                                    ClassVersion tModuleVersion = VersionChecker.getJarLastVersion(tFoundClass);

                                    String tModulePrintOutString = "Module " + tLoadedPlugin.getModuleDescription() + " ";

                                    // Fill up until constant length for print out purpose
                                    while (tModulePrintOutString.length() < 41) {
                                        tModulePrintOutString += ".";
                                    }
                                    tModulePrintOutString += " build "  + (tModuleVersion == null
                                                                          ? "Unknown"
                                                                          : tModuleVersion.getVersionNumber()) + " is loaded.";
                                    tPrintOutMessageList.add(tModulePrintOutString);
                                }
                            } catch (Throwable t) {
                                System.out.println("[ERROR] Plugin " + tFoundClass.getSimpleName() + " is not loaded.");
                                System.out.println("        Class " + name + " : " + t.getClass().getName() + ": " + t.getMessage());
                                // Rethrown to the catch below, which logs a warning and moves on
                                // to the next entry, so one bad plugin does not stop the scan.
                                throw t;
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure to load or instantiate a class is logged as CONFIG, and the
                        // scan continues with the next entry of the same JAR.
                        SystemLog.getSingleton().log(CommonCoreMain.cCommonMainHook, LogType.CONFIG, "\n" +
                                                                                                     "[WARNING] Unable to load JAR " + tJARFileList.get(i).getName() + "\n" +
                                                                                                     "          Class " + name + " : " + t.getClass().getName() + ": " + t.getMessage() + "\n", t);
                    }
                }
            } catch (IOException e) {
                // A JAR that cannot be read is reported, and scanning continues with the next JAR.
                System.out.println("[ERROR] Cannot open Jar file " + tJARFileList.get(i));
                e.printStackTrace();
            }
        }
        // Print out all modules
        Collections.sort(tPrintOutMessageList);
        for (String tPrintOutLine : tPrintOutMessageList) {
            System.out.println(tPrintOutLine);
        }
    }

    /************
     * SINGLETON
     ***********/
    public static CommonClassLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on first access, which creates the instance lazily under the
     * JVM's class-initialization guarantee.
     */
    private static class SingletonHolder {

        private static final CommonClassLoader INSTANCE = new CommonClassLoader();
    }

    /**
     * Public helper to load a class through this class loader.
     */
    public Class helperLoadClass(String pClassName) throws ClassNotFoundException {
        // Exposes the protected loadClass to code in other packages.
        return loadClass(pClassName);
    }

    public static void main(String[] args) {
    }
}

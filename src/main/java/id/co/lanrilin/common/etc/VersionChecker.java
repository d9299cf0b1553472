package id.co.lanrilin.common.etc;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * <p>Description : </p>
 * Reports the revision of each class of the jar a class was loaded from, as
 * declared by the class's cRevisionNumber ("$Revision: N $"), and the jar's
 * build, the highest revision among them.
 */
public class VersionChecker {

	/**
	 * Prints one ClassVersion line per class of the jar that holds the passed
	 * class, lowest revision first, then the jar's build.
	 * @param pClass A class of the jar to report on.
	 */
	public static void checkVersion(Class pClass) {
		List<ClassVersion> tClassVersionList = getJarClassVersions(pClass);
		for (ClassVersion tClassVersion : tClassVersionList) {
			System.out.println(tClassVersion);
		}
		System.out.println("Build : " + (tClassVersionList.isEmpty()
			? "Unknown"
			: String.valueOf(tClassVersionList.get(tClassVersionList.size() - 1).getVersionNumber())));
	}

	/**
	 * @param pClass A class of the jar to report on.
	 * @return The class version with the highest revision of the jar that
	 * holds the passed class, or null when it has none.
	 */
	public static ClassVersion getJarLastVersion(Class pClass) {
		List<ClassVersion> tClassVersionList = getJarClassVersions(pClass);
		return tClassVersionList.isEmpty() ? null : tClassVersionList.get(tClassVersionList.size() - 1);
	}

	/**
	 * Reads the revision of each class of the jar that holds the passed class.
	 * A class that cannot be loaded, or declares no revision, is skipped.
	 * @param pClass A class of the jar.
	 * @return The class versions, sorted lowest revision first.
	 */
	private static List<ClassVersion> getJarClassVersions(Class pClass) {
		List<ClassVersion> tClassVersionList = new ArrayList<ClassVersion>();
		try (JarFile tJarFile = new JarFile(new File(pClass.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
			Enumeration<JarEntry> tEntries = tJarFile.entries();
			while (tEntries.hasMoreElements()) {
				String tEntryName = tEntries.nextElement().getName();
				if (!tEntryName.endsWith(".class")) {
					continue;
				}
				String tClassName = tEntryName.substring(0, tEntryName.length() - 6).replace('/', '.');
				try {
					Field tField = Class.forName(tClassName, false, pClass.getClassLoader()).getDeclaredField("cRevisionNumber");
					tField.setAccessible(true);
					String tRevision = String.valueOf(tField.get(null)).replaceAll("[^0-9]", "");
					tClassVersionList.add(new ClassVersion(tClassName, Integer.parseInt(tRevision)));
				} catch (Throwable t) {
					// Not loadable, or no revision: skipped.
				}
			}
		} catch (Exception ex) {
			// Not loaded from a jar: no versions to report.
		}
		Collections.sort(tClassVersionList);
		return tClassVersionList;
	}
}

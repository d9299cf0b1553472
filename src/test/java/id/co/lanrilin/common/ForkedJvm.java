package id.co.lanrilin.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a main, or a JUnit class, in a new JVM with its own working folder, as the code reads its
 * config from ./conf once per JVM.
 */
public class ForkedJvm {

    /** @return A new empty working folder target/work/pName. */
    public static File workDir(String pName) throws IOException {
        File tDir = new File("target/work/" + pName).getAbsoluteFile();
        if (tDir.exists()) {
            try (var tPaths = Files.walk(tDir.toPath())) {
                tPaths.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
        tDir.mkdirs();
        return tDir;
    }

    /** Writes pText to pDir/pPath, creating its folders. */
    public static File write(File pDir, String pPath, String pText) throws IOException {
        File tFile = new File(pDir, pPath);
        tFile.getParentFile().mkdirs();
        Files.write(tFile.toPath(), pText.getBytes(StandardCharsets.UTF_8));
        return tFile;
    }

    /** Runs pMain with pArgs in pDir on the test class path; fails unless it exits 0. */
    public static String run(File pDir, Class<?> pMain, String... pArgs) throws Exception {
        List<String> tCommand = new ArrayList<>(Arrays.asList(
            System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
            pMain.getName()));
        tCommand.addAll(Arrays.asList(pArgs));
        Process tProcess = new ProcessBuilder(tCommand).directory(pDir).redirectErrorStream(true).start();
        tProcess.getOutputStream().close();
        String tOutput = new String(tProcess.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        tProcess.waitFor(5, TimeUnit.MINUTES);
        assertEquals(tOutput, 0, tProcess.exitValue());
        return tOutput;
    }

    /** Runs the JUnit class pTestClass in a new JVM in pDir; fails when one of its tests fails. */
    public static String runTests(File pDir, Class<?> pTestClass) throws Exception {
        return run(pDir, org.junit.runner.JUnitCore.class, pTestClass.getName());
    }
}

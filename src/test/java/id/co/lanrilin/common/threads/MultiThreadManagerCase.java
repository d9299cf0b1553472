/*
 * Checks that a pool of Worker threads started through MultiThreadManager grows and shrinks as the
 * pool/workers setting changes at runtime. Each Worker raises a shared counter on entering run and
 * lowers it on leaving, so the test waits on that counter after each change.
 */
package id.co.lanrilin.common.threads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import id.co.lanrilin.common.settings.SystemConfig;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;

/** Run by MultiThreadManagerTest in a JVM whose conf/pool.xml sets pool/workers to 3. */
public class MultiThreadManagerCase {

    /** A pooled thread that counts itself while it runs. */
    public static class Worker extends ManagedThread {
        public static String cThreadCountConfigKey = "pool/workers";
        /**
         * Shared by every Worker; holds how many are currently inside run.
         */
        static final AtomicInteger cRunning = new AtomicInteger();

        @Override
        public void run() {
            cRunning.incrementAndGet();
            // Only the termination flag ends the loop, checked every 20 ms; interrupts are
            // swallowed.
            while (!mIsTerminationRequested) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ex) {
                }
            }
            cRunning.decrementAndGet();
        }
    }

    @Test
    public void poolGrowsAndShrinksWithTheConfiguredCount() throws Exception {
        MultiThreadManager tManager = MultiThreadManager.initializeInstance(Worker.class);
        tManager.start();
        assertSame(tManager, MultiThreadManager.getInstance(Worker.class));
        awaitRunning(3);
        // Going from 3 to 1 expects two workers to leave run.
        SystemConfig.getNameSpace("pool").setParameter("workers", "1");
        awaitRunning(1);
        SystemConfig.getNameSpace("pool").setParameter("workers", 4);
        awaitRunning(4);
    }

    private static void awaitRunning(int pCount) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then waits 600 ms more so a count
        // that passes the target is caught.
        for (int i = 0; i < 100 && Worker.cRunning.get() != pCount; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(600);
        assertEquals(pCount, Worker.cRunning.get());
    }
}

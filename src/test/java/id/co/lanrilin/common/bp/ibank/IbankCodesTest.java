/*
 * Checks three code generators. generateNewOTP must give codes of the requested length and
 * character set. generateSTAN must give six-digit numbers with no duplicates under concurrent
 * calls. The MD5 and SHA-256 helpers must give fixed hex digests.
 */
package id.co.lanrilin.common.bp.ibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** OTP, STAN and password hashes of the internet-banking base. */
public class IbankCodesTest {

    @Test
    public void otpAndStan() throws Exception {
        // Mode 0 gives digits with a non-zero first digit; mode 1 gives upper-case letters and
        // digits.
        assertTrue(Common.generateNewOTP(6, 0).matches("[1-9][0-9]{5}"));
        assertTrue(Common.generateNewOTP(8, 1).matches("[0-9A-Z]{8}"));
        // Four threads draw 400 STANs into a concurrent set. A size of 400 means no value was
        // handed out twice.
        Set<String> tStans = ConcurrentHashMap.newKeySet();
        ExecutorService tPool = Executors.newFixedThreadPool(4);
        for (int i = 0; i < 400; i++) {
            tPool.execute(() -> tStans.add(Common.generateSTAN()));
        }
        tPool.shutdown();
        // The check fails if the pool has not finished within 10 s.
        assertTrue(tPool.awaitTermination(10, TimeUnit.SECONDS));
        assertEquals(400, tStans.size());
        assertTrue(tStans.stream().allMatch(s -> s.matches("[0-9]{6}")));
    }

    @Test
    public void passwordHashes() {
        // The results are lower-case hex without separators: 32 characters for 128 bits and 64 for
        // 256.
        assertEquals("9098b617171e5464c43a69093fed6963", Common.getHashPasswordMD5("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                PasswordHashUtil.getHashPasswordSHA256("abc"));
    }
}

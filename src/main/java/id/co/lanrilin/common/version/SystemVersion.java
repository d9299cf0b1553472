/*
 * Reports a fixed version string and, when run, times the same eleventh-power call through
 * StaticTest's static and instance methods. Each variant runs 100000 by 100000 times with results
 * discarded, measured in wall-clock milliseconds, and the two times become a percentage.
 */
package id.co.lanrilin.common.version;

import java.util.Date;

public class SystemVersion {
  /** Revision Number string (used for Source Control) */
  public static final String cRevisionNumber = "$Revision: 4477 $";

  private static final String cVersionString = "4";

  public static String getVersion() {
    return cVersionString;
  }



  public static void main(String pArgs[]) {
    StaticTest tTestObject = new StaticTest();

    int tNExecution = 100000;

    System.out.println("Static method execution start : " + new Date());
    long tStartTimeStamp = System.currentTimeMillis();
    for (int i = 0; i < tNExecution; i++) {
      for (int j = 0; j < tNExecution; j++) {
         StaticTest.multiplyStatic(i);
      }
    }
    long tStaticElapsedTime = System.currentTimeMillis() - tStartTimeStamp;
    System.out.println("Static method execution finish: " + new Date());
    System.out.println("Static method execution elapsed time : " + tStaticElapsedTime + " ms.");

    System.out.println();

    System.out.println("Non-static method execution start : " + new Date());
    tStartTimeStamp = System.currentTimeMillis();
    for (int i = 0; i < tNExecution; i++) {
      for (int j = 0; j < tNExecution; j++) {
         tTestObject.multiply(i);
      }
    }
    long tNonStaticElapsedTime = System.currentTimeMillis() - tStartTimeStamp;
    System.out.println("Non-static method execution finish: " + new Date());
    System.out.println("Non-static method execution elapsed time : " + tNonStaticElapsedTime + " ms.");

    // Static time over non-static time, times 1000, rounded, then divided by 10, gives a
    // percentage with one decimal; e.g. 250 ms and 400 ms give 0.625, 625, then 62.5%. A
    // non-static time of 0 yields Infinity or NaN.
    double tStaticMethodEfficiency = (double) tStaticElapsedTime / tNonStaticElapsedTime;
    tStaticMethodEfficiency *= 1000;
    tStaticMethodEfficiency = Math.round(tStaticMethodEfficiency);
    tStaticMethodEfficiency /= 10;
    System.out.println("Static method execution efficiency : " + tStaticMethodEfficiency + "%");
  }
}

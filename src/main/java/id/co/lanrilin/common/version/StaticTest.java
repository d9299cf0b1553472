/*
 * Two identical ways, instance and static, to raise an int to the eleventh power.
 */
package id.co.lanrilin.common.version;

public class StaticTest {

  public int multiply(int pInt) {
    // Overflow wraps: 8 gives 2^33, which is stored as 0.
    return pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt;
  }

  public static int multiplyStatic(int pInt) {
    return pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt * pInt;
  }
}

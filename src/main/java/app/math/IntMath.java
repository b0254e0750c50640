package app.math;

import java.math.RoundingMode;
import java.util.Objects;

/**
 * A class for arithmetic on values of type {@code int}.
 */
public final class IntMath {
  /**
   * Returns the result of dividing {@code p} by {@code q}, rounding using the specified {@code
   * RoundingMode}.
   *
   * @throws ArithmeticException if {@code q == 0}, or if {@code mode == UNNECESSARY} and {@code p}
   *     is not an integer multiple of {@code q}
   */
  public static int divide(int p, int q, RoundingMode mode) {
    // A null mode fails here even when the division is exact and the mode would never be
    // consulted.
    Objects.requireNonNull(mode);
    if (q == 0) {
      throw new ArithmeticException("/ by zero");
    }
    int div = p / q;
    int rem = p - q * div; // equivalent to p % q

    // An exact quotient is returned before the switch, so UNNECESSARY can only reach its case with
    // a nonzero remainder.
    if (rem == 0) {
      return div;
    }

    /*
     * Normal Java division rounds towards 0, consistent with RoundingMode.DOWN. We just have to
     * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
     * p / q.
     *
     * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
     */
    int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
    boolean increment;
    switch (mode) {
      case UNNECESSARY:
        if (rem != 0) {
          throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
        increment = false;
        break;
      case DOWN:
        increment = false;
        break;
      case UP:
        increment = true;
        break;
      case CEILING:
        increment = signum > 0;
        break;
      case FLOOR:
        increment = signum < 0;
        break;
      case HALF_EVEN:
      case HALF_DOWN:
      case HALF_UP:
        int absRem = Math.abs(rem);
        // For 7 / 2 the remainder is 1 and 1 - (2 - 1) = 0, exactly half. For 7 / 3 it is 1 - 2 =
        // -1, so the result stays at 2.
        int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
        // subtracting two nonnegative ints can't overflow
        // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
        if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
          // Under HALF_EVEN, 7 / 2 gives div 3, which is odd, so it moves to 4. 5 / 2 gives div 2,
          // which is even, so it stays 2.
          increment =
              (mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN & (div & 1) != 0));
        } else {
          increment = cmpRemToHalfDivisor > 0; // closer to the UP value
        }
        break;
      default:
        throw new AssertionError();
    }
    // A nonzero remainder needs |q| >= 2, so |div| <= 2^30 and adding signum cannot overflow.
    return increment ? div + signum : div;
  }

  /**
   * Returns the base-2 logarithm of {@code x}, rounded according to the specified rounding mode.
   *
   * @throws IllegalArgumentException if {@code x <= 0}
   * @throws ArithmeticException if {@code mode} is {@link RoundingMode#UNNECESSARY} and {@code x}
   *     is not a power of two
   */
  public static int log2(int x, RoundingMode mode) {
    if (x <= 0) {
      throw new IllegalArgumentException("x" + " (" + x + ") must be > 0");
    }
    switch (mode) {
      case UNNECESSARY:
        // Clearing the lowest set bit with x & (x - 1) leaves 0 only for a power of two.
        if (!(x > 0 & (x & (x - 1)) == 0)) {
          throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
        // fall through
      case DOWN:
      case FLOOR:
        // For x = 10 there are 28 leading zeros, so the result is 31 - 28 = 3.
        return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);

      case UP:
      case CEILING:
        // For x = 8, 7 has 29 leading zeros, giving 3. For x = 9 the result is 4. For x = 1, 0 has
        // 32 leading zeros, giving 0.
        return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);

      case HALF_DOWN:
      case HALF_UP:
      case HALF_EVEN:
        // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
        int leadingZeros = Integer.numberOfLeadingZeros(x);
        // 0xB504F333 is floor(sqrt(2) * 2^31); shift right to avoid possible sign change after
        // shifting left
        int cmp = (0xB504F333 >>> leadingZeros) - x;
        int logFloor = (Integer.SIZE - 1) - leadingZeros;
        // The sign bit of cmp adds 1 when x lies above the scaled midpoint. For x = 3, cmp = 2 - 3
        // = -1, so the result is 1 + 1 = 2.
        return logFloor + (cmp >>> (Integer.SIZE - 1));
      default:
        throw new AssertionError();
    }
  }
}

/*
 * Affine point arithmetic on a short Weierstrass curve over a prime field, with null standing for
 * the point at infinity. eccPointMul builds k times a point by double-and-add, calling eccPointAdd
 * for both the doubling and the adding steps; b never enters the formulas, so only a and p are
 * passed.
 */
package com.garlator.sdk.common.sm2;

import java.math.BigInteger;

/**
 * 素域Fp上椭圆曲线 y^2 = x^3 + ax + b 的仿射坐标点运算，结果为{x, y}，无穷远点为null
 */
public class EccPoint {

	/**
	 * 点加 (x1, y1) + (x2, y2)
	 */
	public static BigInteger[] eccPointAdd(BigInteger x1, BigInteger y1, BigInteger x2, BigInteger y2,
			BigInteger a, BigInteger p) {
		BigInteger lambda;
		// Equality is tested on the raw values, so coordinates must already be reduced mod p;
		// otherwise x2 - x1 is a nonzero multiple of p and modInverse below throws.
		if (x1.equals(x2)) {
			// For points on the curve, equal x with unequal y means the points are negatives of
			// each other, and doubling a point with y = 0 meets a vertical tangent; both give
			// infinity.
			if (!y1.equals(y2) || y1.signum() == 0) {
				return null;
			}
			// 倍点：lambda = (3x1^2 + a) / 2y1
			lambda = x1.multiply(x1).multiply(BigInteger.valueOf(3)).add(a)
					.multiply(y1.shiftLeft(1).modInverse(p)).mod(p);
		} else {
			// lambda = (y2 - y1) / (x2 - x1)
			lambda = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
		}
		BigInteger x3 = lambda.multiply(lambda).subtract(x1).subtract(x2).mod(p);
		BigInteger y3 = lambda.multiply(x1.subtract(x3)).subtract(y1).mod(p);
		return new BigInteger[] { x3, y3 };
	}

	/**
	 * 多倍点 k(x, y)
	 */
	public static BigInteger[] eccPointMul(BigInteger x, BigInteger y, BigInteger k, BigInteger a, BigInteger p) {
		BigInteger[] result = null;
		// Scans k from its top bit down: each step doubles the running sum and a set bit then adds
		// the point. For k = 5 (binary 101) this gives P, then 2P, then 4P + P = 5P; k = 0 runs no
		// steps and returns null.
		for (int i = k.bitLength() - 1; i >= 0; i--) {
			if (result != null) {
				result = eccPointAdd(result[0], result[1], result[0], result[1], a, p);
			}
			if (k.testBit(i)) {
				// Adding onto infinity gives the point itself, so the first set bit just takes {x,
				// y}.
				result = result == null ? new BigInteger[] { x, y } : eccPointAdd(result[0], result[1], x, y, a, p);
			}
		}
		return result;
	}
}

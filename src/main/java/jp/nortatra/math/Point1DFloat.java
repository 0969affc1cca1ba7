package jp.nortatra.math;

/**
 * 一次元の値用クラス.
 */
public class Point1DFloat {
	/**
	 * 値を範囲内に収めます。
	 * @param value 値
	 * @param min 最小値
	 * @param max 最大値
	 */
	public static double clip(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}
}

/*
 * Holds a 2D point. distance uses Math.hypot, so (0,0) to (3,4) gives 5.
 */
package jp.nortatra.math;

/**
 * 二次元空間の点用クラス.
 */
public class Point2DFloat {
	/** x座標 */
	public double x;
	/** y座標 */
	public double y;

	public Point2DFloat(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * 点との距離を取得します。
	 */
	public double distance(Point2DFloat p) {
		return Math.hypot(p.x - x, p.y - y);
	}
}

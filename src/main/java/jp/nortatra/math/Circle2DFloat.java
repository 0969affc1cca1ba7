/*
 * Holds a circle as centre (x, y) and radius r. getPoint returns the point at an angle: π/2 gives
 * (x, y + r).
 */
package jp.nortatra.math;

/**
 * 二次元空間の円用クラス.
 */
public class Circle2DFloat {
	/** 中心のx座標 */
	public double x;
	/** 中心のy座標 */
	public double y;
	/** 半径 */
	public double r;

	public Circle2DFloat(double x, double y, double radius) {
		this.x = x;
		this.y = y;
		this.r = radius;
	}

	/**
	 * 円周上の点を取得します。
	 * @param angle x軸から反時計回りの角度（ラジアン）
	 */
	public Point2DFloat getPoint(double angle) {
		return new Point2DFloat(x + r * Math.cos(angle), y + r * Math.sin(angle));
	}
}

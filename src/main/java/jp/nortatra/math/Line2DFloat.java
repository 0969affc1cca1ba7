/*
 * Holds a line through two points copied in the constructor. distance is the cross product divided
 * by length: p1 (0,0), p2 (1,0), p (0,2) gives 2.
 */
package jp.nortatra.math;

/**
 * 二次元空間の直線用クラス.
 */
public class Line2DFloat {
	/** 通過点その１ */
	public Point2DFloat p1;
	/** 通過点その２ */
	public Point2DFloat p2;

	public Line2DFloat(Point2DFloat p1, Point2DFloat p2) {
		this.p1 = new Point2DFloat(p1.x, p1.y);
		this.p2 = new Point2DFloat(p2.x, p2.y);
	}

	/**
	 * 点との符号付き距離を取得します。
	 * p1からp2へ向かって左側が正です。二点が重なるときはp1との距離です。
	 */
	public double distance(Point2DFloat p) {
		double length = p1.distance(p2);
		if (length == 0.0) {
			return p1.distance(p);
		}
		return ((p2.x - p1.x) * (p.y - p1.y) - (p2.y - p1.y) * (p.x - p1.x)) / length;
	}
}

package jp.nortatra.math;

/**
 * 二次元空間の三角形用クラス.
 */
public class Triangle2DFloat {
	/** 頂点その１ */
	public Point2DFloat p1;
	/** 頂点その２ */
	public Point2DFloat p2;
	/** 頂点その３ */
	public Point2DFloat p3;
	
	/**
	 * 二次元空間中の三角形形状を表現するクラスを作成します。
	 * 
	 * @param p1 後で利用される可能性のある頂点
	 * @param p2 後で利用される可能性のある頂点
	 * @param p3 後で利用される可能性のある頂点
	 */
	public Triangle2DFloat(Point2DFloat p1, 
					  Point2DFloat p2, 
					  Point2DFloat p3) {
		// The vertices are copied so the caller's points stay independent of this triangle.
		this.p1 = new Point2DFloat(p1.x, p1.y);
		this.p2 = new Point2DFloat(p2.x, p2.y);
		this.p3 = new Point2DFloat(p3.x, p3.y);
	}
	
	/**
	 * 三角形の符号付き面積を取得します。
	 * 符号は頂点の並び順によって決まります。
	 */
	public double area() {
		double x1 = p2.x - p1.x;
		double y1 = p2.y - p1.y;
		double x2 = p3.x - p1.x;
		double y2 = p3.y - p1.y;
		// This is half the cross product of the two edges. For (0,0),(1,0),(0,1) it gives 0.5, and
		// swapping two vertices gives -0.5.
		return (x1 * y2 - y1 * x2) * 0.5;
	}

	/**
	 * 三角形の重心を取得します。
	 *
	 * @return 返された重心
	 */
	public Point2DFloat centroid() {
		return new Point2DFloat((p1.x + p2.x + p3.x) / 3.0,
				       (p1.y + p2.y + p3.y) / 3.0);
	}
}

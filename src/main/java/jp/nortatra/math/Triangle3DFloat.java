/*
 * Holds a triangle of three vertices. Each Vertex3DFloat copies its point's coordinates, so
 * changing the points later leaves the triangle unchanged.
 */
package jp.nortatra.math;

/**
 * 三次元空間の三角形用クラス.
 */
public class Triangle3DFloat {
	/** 頂点その１ */
	public Vertex3DFloat v1;
	/** 頂点その２ */
	public Vertex3DFloat v2;
	/** 頂点その３ */
	public Vertex3DFloat v3;

	/**
	 * 三次元空間中の三角形形状を表現するクラスを作成します。
	 * 頂点の座標はコピーされるので、渡した点は後で変更できます。
	 */
	public Triangle3DFloat(Point3DFloat p1, Point3DFloat p2, Point3DFloat p3) {
		v1 = new Vertex3DFloat(p1);
		v2 = new Vertex3DFloat(p2);
		v3 = new Vertex3DFloat(p3);
	}
}

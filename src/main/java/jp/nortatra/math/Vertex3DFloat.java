/*
 * Holds a triangle corner as copied coordinates px, py, pz.
 */
package jp.nortatra.math;

/**
 * 三角形の頂点用クラス.
 */
public class Vertex3DFloat {
	/** x座標 */
	public double px;
	/** y座標 */
	public double py;
	/** z座標 */
	public double pz;

	public Vertex3DFloat(Point3DFloat p) {
		px = p.x;
		py = p.y;
		pz = p.z;
	}
}

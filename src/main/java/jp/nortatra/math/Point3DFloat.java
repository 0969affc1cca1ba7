/*
 * Holds a 3D point. distance is the root of the summed squared differences, so (0,0,0) to (1,2,2)
 * gives 3.
 */
package jp.nortatra.math;

/**
 * 三次元空間の点用クラス.
 */
public class Point3DFloat {
	/** x座標 */
	public double x;
	/** y座標 */
	public double y;
	/** z座標 */
	public double z;

	public Point3DFloat(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * 点との距離を取得します。
	 */
	public double distance(Point3DFloat p) {
		double dx = p.x - x, dy = p.y - y, dz = p.z - z;
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}

/*
 * Builds a triangle mesh by sweeping a 2D profile from getCross around the z axis. Each profile
 * point's x becomes the radius and its y becomes the height, after a pass of
 * Polyline2DFloat.optimization. The sweep is cut into divCircle angular steps, and each pair of
 * adjacent profile points produces one or two triangles per step.
 */
package jp.nortatra.makething;

import java.util.ArrayList;
import java.util.List;

import jp.nortatra.math.Point2DFloat;
import jp.nortatra.math.Point3DFloat;
import jp.nortatra.math.Polyline2DFloat;
import jp.nortatra.math.Triangle3DFloat;

//回転のみで描けるものが登録できるらしい
public abstract class RevolutionThing implements Modeling {

	/**
	 * The number of angular steps in one full turn. A value of zero or less produces an empty
	 * model.
	 */
	public int divCircle = 360;
	protected abstract Double2D[] getCross();

	@Override
	public List<Triangle3DFloat> getModel() {

		// return variable
		List<Triangle3DFloat> ret = new ArrayList<Triangle3DFloat>();

		List<Point2DFloat> temp = new ArrayList<Point2DFloat>();
		for (Double2D point : getCross()) {
			temp.add(new Point2DFloat(point.x, point.y));
		}
		Polyline2DFloat outline = new Polyline2DFloat(temp);

		outline.optimization(0.001);
		Point2DFloat[] points = outline.toArray();

		for (int angleSample = 0; angleSample < divCircle; angleSample++) {

			// The angle of step k is 2πk/divCircle. For example, with 360 steps, k = 90 gives π/2,
			// so cos0 = 0 and sin0 = 1, and a profile point (5,2) maps to (0,5,2).
			double angle0 = 2.0d * Math.PI * angleSample;
			double angle1 = 2.0d * Math.PI * (angleSample + 1);
			double cos0 = Math.cos(angle0 / divCircle);
			double cos1 = Math.cos(angle1 / divCircle);
			double sin0 = Math.sin(angle0 / divCircle);
			double sin1 = Math.sin(angle1 / divCircle);

			// pointの数だけ繰り返す
			Point3DFloat p0 = new Point3DFloat(0.0d, 0.0d, 0.0d);
			Point3DFloat p1 = new Point3DFloat(0.0d, 0.0d, 0.0d);
			Point3DFloat p2 = new Point3DFloat(0.0d, 0.0d, 0.0d);
			Point3DFloat p3 = new Point3DFloat(0.0d, 0.0d, 0.0d);
			for (int i = 0; i < (points.length - 1); i++) {

				Point2DFloat p0b = points[i];
				Point2DFloat p1b = points[i + 1];

				// An exact zero radius collapses the quad into a single triangle that meets the
				// axis. Radii that are only near zero take the quad branch, where the distance
				// checks drop the collapsed triangle.
				if (0.0d == p0b.x) {
					p0.x = 0.0d;
					p0.y = 0.0d;
					p0.z = p0b.y;
					p1.x = p1b.x * cos1;
					p1.y = p1b.x * sin1;
					p1.z = p1b.y;
					p2.x = p1b.x * cos0;
					p2.y = p1b.x * sin0;
					p2.z = p1b.y;
					if ((0.001 < p0.distance(p1))
							&& (0.001 < p1.distance(p2))
							&& (0.001 < p2.distance(p0))) {
						ret.add(new Triangle3DFloat(p0, p1, p2));
					}

				} else if (0.0d == p1b.x) {
					p0.x = p0b.x * cos0;
					p0.y = p0b.x * sin0;
					p0.z = p0b.y;
					p1.x = p0b.x * cos1;
					p1.y = p0b.x * sin1;
					p1.z = p0b.y;
					p2.x = 0.0d;
					p2.y = 0.0d;
					p2.z = p1b.y;
					if ((0.001 < p0.distance(p1))
							&& (0.001 < p1.distance(p2))
							&& (0.001 < p2.distance(p0))) {
						ret.add(new Triangle3DFloat(p0, p1, p2));
					}

				} else {
					// A quad between two angles is split along the p0–p2 diagonal, and each half
					// is kept only if its edges exceed 0.001.
					p0.x = p0b.x * cos0;
					p0.y = p0b.x * sin0;
					p0.z = p0b.y;
					p1.x = p0b.x * cos1;
					p1.y = p0b.x * sin1;
					p1.z = p0b.y;
					p2.x = p1b.x * cos1;
					p2.y = p1b.x * sin1;
					p2.z = p1b.y;
					p3.x = p1b.x * cos0;
					p3.y = p1b.x * sin0;
					p3.z = p1b.y;
					if ((0.001 < p0.distance(p1))
							&& (0.001 < p1.distance(p2))
							&& (0.001 < p2.distance(p0))) {
						ret.add(new Triangle3DFloat(p0, p1, p2));
					}
					if ((0.001 < p2.distance(p3))
							&& (0.001 < p3.distance(p0))
							&& (0.001 < p0.distance(p2))) {
						ret.add(new Triangle3DFloat(p2, p3, p0));
					}

				}
			}

		}

		return ret;
	}
}

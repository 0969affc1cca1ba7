/*
 * Builds 2D outlines and a 3D triangle mesh for a shape that is symmetric across the plane x = 0,
 * from a cross-section the subclass supplies through getCross and getThickness. Each row of
 * getCross holds two points: index 0 feeds one polyline and index 1 a second, paired polyline.
 * getDraw turns each polyline into outlines, splits them where they touch the axis and adds their
 * mirrored halves. getModel extrudes the strip between the two polylines from z = 0 up to the
 * thickness, then mirrors the triangles. Each method calls getCross itself, so they share no state
 * and can be called in any order.
 */
package jp.nortatra.makething;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.nortatra.math.Point2DFloat;
import jp.nortatra.math.Point3DFloat;
import jp.nortatra.math.Triangle3DFloat;

//鏡面対象のものが登録できるらしい
public abstract class MirrorThing implements Drawing, Modeling {

	/**
	 * Returns one array per outline; it returns an empty array when getCross has fewer than two
	 * distinct rows.
	 */
	@Override
	public Point2DFloat[][] getDraw() {

		List<List<Point2DFloat>> drawList = new ArrayList<List<Point2DFloat>>();
		// Row i supplies point [0] to the "minus" polyline and point [1] to the "plus" polyline.
		Double2D[][] crossPoints = getCross();

		List<Point2DFloat> drawMinusList = new ArrayList<Point2DFloat>();
		List<Point2DFloat> drawPlusList = new ArrayList<Point2DFloat>();

		Point2DFloat tempOrigin0 = new Point2DFloat(0, 0);
		Point2DFloat tempOrigin1 = new Point2DFloat(0, 0);
		Point2DFloat tempAdd0 = new Point2DFloat(0, 0);
		Point2DFloat tempAdd1 = new Point2DFloat(0, 0);

		// The index j wraps to 0, so the last point is compared with the first, and a last point
		// that repeats the first is dropped. For a point list (1,0),(1,0),(2,1), only the second
		// (1,0) and (2,1) are kept.
		for (int i = 0; i < crossPoints.length; i++) {
			int j=(i + 1) % crossPoints.length;
			tempOrigin0.x = crossPoints[i][0].x; tempOrigin0.y = crossPoints[i][0].y;
			tempOrigin1.x = crossPoints[j][0].x; tempOrigin1.y = crossPoints[j][0].y;
			tempAdd0.x = crossPoints[i][1].x; tempAdd0.y = crossPoints[i][1].y;
			tempAdd1.x = crossPoints[j][1].x; tempAdd1.y = crossPoints[j][1].y;

			// 次の点と重ならない点だけを追加
			if (0.001 < tempOrigin0.distance(tempOrigin1)) {
				drawMinusList.add(new Point2DFloat(tempOrigin0.x, tempOrigin0.y));
			}
			if (0.001 < tempAdd0.distance(tempAdd1)) {
				drawPlusList.add(new Point2DFloat(tempAdd0.x, tempAdd0.y));
			}
		}
		drawList.add(drawMinusList);
		drawList.add(drawPlusList);

		// 輪になっているデータを途中で分割する

		List<List<Point2DFloat>> tempList= new ArrayList<List<Point2DFloat>>(drawList);
		// The two raw lists are copied into tempList, so drawList can be reused to collect the
		// split outlines.
		drawList.clear();

		for (List<Point2DFloat> temp : tempList) {

			int index=0;
			for(int j=1;j<temp.size();j++){

				// ループ していちばん一番最後のデータ
				// または、半径ゼロのところで折り返す
				if(index<j){
					// A segment ends at the final point or at any point with x below 0.001. The
					// first point is never tested as a split point, because j starts at 1.
					if ((j == (temp.size() - 1)) || (temp.get(j).x < 0.001)) {
						List<Point2DFloat> drawAddList = new ArrayList<Point2DFloat>(temp.subList(index,j+1));
						// The points before j are appended in reverse order with x negated, which
						// closes the outline back across the axis. For example, (1,0),(2,1),(0,2)
						// becomes (1,0),(2,1),(0,2),(-2,1),(-1,0).
						List<Point2DFloat> drawReverseList = new ArrayList<Point2DFloat>(temp.subList(index,j));
						Collections.reverse(drawReverseList);
						for (Point2DFloat point : drawReverseList) {
							drawAddList.add(new Point2DFloat(-point.x, point.y));
						}
						drawList.add(drawAddList);
						// The next segment starts after the axis point, and the index<j test skips
						// j == index, so a segment has at least two points.
						index=j+1;
					}
				}
			}
		}

		// return
		List<Point2DFloat[]> retList=new ArrayList<Point2DFloat[]>();
		for(List<Point2DFloat> temp:drawList){
			retList.add(temp.toArray(new Point2DFloat[0]));
		}

		return retList.toArray(new Point2DFloat[0][0]);

	}

	/**
	 * Must return rows of two points, with [0] and [1] in matching order along the shape.
	 */
	protected abstract Double2D[][] getCross();

	/**
	 * The height of the top face; the bottom face lies at z = 0.
	 */
	protected abstract double getThickness();

	@Override
	public List<Triangle3DFloat> getModel() {

		List<Triangle3DFloat> ret = new ArrayList<Triangle3DFloat>();
		Double2D[][] crossPoints = getCross();

		// 片面のみのできあがり
		// 8つの点を作成する

		Point3DFloat top0a = new Point3DFloat(0, 0, 0);
		Point3DFloat top0r = new Point3DFloat(0, 0, 0);
		Point3DFloat top1a = new Point3DFloat(0, 0, 0);
		Point3DFloat top1r = new Point3DFloat(0, 0, 0);
		Point3DFloat bottom0a = new Point3DFloat(0, 0, 0);
		Point3DFloat bottom0r = new Point3DFloat(0, 0, 0);
		Point3DFloat bottom1a = new Point3DFloat(0, 0, 0);
		Point3DFloat bottom1r = new Point3DFloat(0, 0, 0);

		// Unlike getDraw, the loop does not wrap, so the last row is not joined back to the first.
		for (int i = 0; i < (crossPoints.length - 1); i++) {

			int j = (i + 1);

			bottom0a.x = crossPoints[i][0].x;
			bottom0a.y = crossPoints[i][0].y;
			bottom0a.z = 0;
			bottom0r.x = crossPoints[i][1].x;
			bottom0r.y = crossPoints[i][1].y;
			bottom0r.z = 0;

			bottom1a.x = crossPoints[j][0].x;
			bottom1a.y = crossPoints[j][0].y;
			bottom1a.z = 0;
			bottom1r.x = crossPoints[j][1].x;
			bottom1r.y = crossPoints[j][1].y;
			bottom1r.z = 0;

			top0a.x = crossPoints[i][0].x;
			top0a.y = crossPoints[i][0].y;
			top0a.z = getThickness();
			top0r.x = crossPoints[i][1].x;
			top0r.y = crossPoints[i][1].y;
			top0r.z = getThickness();

			top1a.x = crossPoints[j][0].x;
			top1a.y = crossPoints[j][0].y;
			top1a.z = getThickness();
			top1r.x = crossPoints[j][1].x;
			top1r.y = crossPoints[j][1].y;
			top1r.z = getThickness();

			// bottom plate
			if ((0.001 < bottom0a.distance(bottom1a))
					&& (0.001 < bottom0a.distance(bottom1r))
					&& (0.001 < bottom1a.distance(bottom1r))) {
				// Each quad is split into two triangles, and a triangle is added only if all three
				// edges are longer than 0.001. This drops triangles that collapse where the two
				// polylines or consecutive rows meet.
				ret.add(new Triangle3DFloat(bottom0a, bottom1a, bottom1r));
			}

			// bottom plate
			if ((0.001 < bottom1r.distance(bottom0r))
					&& (0.001 < bottom1r.distance(bottom0a))
					&& (0.001 < bottom0r.distance(bottom0a))) {
				ret.add(new Triangle3DFloat(bottom1r, bottom0r, bottom0a));
			}

			// side a
			if ((0.001 < bottom0a.distance(top0a))
					&& (0.001 < bottom0a.distance(top1a))
					&& (0.001 < top0a.distance(top1a))) {
				ret.add(new Triangle3DFloat(bottom0a, top0a, top1a));
			}

			// side a
			if ((0.001 < top1a.distance(bottom1a))
					&& (0.001 < top1a.distance(bottom0a))
					&& (0.001 < bottom1a.distance(bottom0a))) {
				ret.add(new Triangle3DFloat(top1a, bottom1a, bottom0a));
			}

			// top plate
			if ((0.001 < top0a.distance(top0r))
					&& (0.001 < top0a.distance(top1r))
					&& (0.001 < top0r.distance(top1r))) {
				ret.add(new Triangle3DFloat(top0a, top0r, top1r));
			}

			// top plate
			if ((0.001 < top1r.distance(top1a))
					&& (0.001 < top1r.distance(top0a))
					&& (0.001 < top1a.distance(top0a))) {
				ret.add(new Triangle3DFloat(top1r, top1a, top0a));
			}

			// side r
			if ((0.001 < bottom0r.distance(bottom1r))
					&& (0.001 < bottom0r.distance(top1r))
					&& (0.001 < bottom1r.distance(top1r))) {
				ret.add(new Triangle3DFloat(bottom0r, bottom1r, top1r));
			}

			// side r
			if ((0.001 < top1r.distance(top0r))
					&& (0.001 < top1r.distance(bottom0r))
					&& (0.001 < top0r.distance(bottom0r))) {
				ret.add(new Triangle3DFloat(top1r, top0r, bottom0r));
			}

		}

		// ここから鏡写し
		List<Triangle3DFloat> tempRet = new ArrayList<Triangle3DFloat>(ret);
		// The unmirrored triangles are held in tempRet while ret is rebuilt with mirrored pairs.
		ret.clear();

		Point3DFloat temp0 = new Point3DFloat(0, 0, 0);
		Point3DFloat temp1 = new Point3DFloat(0, 0, 0);
		Point3DFloat temp2 = new Point3DFloat(0, 0, 0);
		for (Triangle3DFloat triangleX : tempRet) {
			// Only triangles with a vertex at x > 0.001 are kept, and each is paired with its
			// reflection. Triangles lying entirely at x ≤ 0.001 are discarded.
			if ((0.001 < triangleX.v1.px)
					|| (0.001 < triangleX.v2.px)
					|| (0.001 < triangleX.v3.px)) {
				temp0.x = -triangleX.v1.px;
				temp0.y = triangleX.v1.py;
				temp0.z = triangleX.v1.pz;
				temp1.x = -triangleX.v2.px;
				temp1.y = triangleX.v2.py;
				temp1.z = triangleX.v2.pz;
				temp2.x = -triangleX.v3.px;
				temp2.y = triangleX.v3.py;
				temp2.z = triangleX.v3.pz;
				ret.add(triangleX);
				// The vertex order is reversed because a reflection flips the winding, and
				// reversing it keeps the facing consistent with the original.
				ret.add(new Triangle3DFloat(temp2, temp1, temp0));
			}
		}

		return ret;
	}

}

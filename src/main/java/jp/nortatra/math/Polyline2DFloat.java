/*
 * Stores copies of the given points and simplifies them in place. One pass drops points within the
 * tolerance of the last kept point. Repeated passes then drop middle points within the tolerance
 * of the chord joining their neighbours, until a pass removes nothing.
 */
package jp.nortatra.math;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 二次元ポリライン.
 */
public class Polyline2DFloat {
	/** ポイントのリスト */
	public List<Point2DFloat> points;
	
	/**
	 * 二次元空間中のポリラインを表現するクラスを作成します。
	 * @param pointList ポイントのリスト
	 */
	public Polyline2DFloat(Collection<Point2DFloat> pointList) {
		// Each point is copied, so later changes to the caller's points do not reach this
		// polyline.
		points = new ArrayList<Point2DFloat>();
		for(Point2DFloat p: pointList) {
			points.add(new Point2DFloat(p.x, p.y));
		}
	}
	
	/**
	 * 二次元空間中のポリラインを表現するクラスを作成します。
	 * @param pointList ポイントの配列
	 */
	public Polyline2DFloat(Point2DFloat[] pointList) {
		points = new ArrayList<Point2DFloat>();
		for(Point2DFloat p: pointList) {
			points.add(new Point2DFloat(p.x, p.y));
		}
	}
	
	/**
	 * ポイントの配列を取得します。
	 */
	public Point2DFloat[] toArray() {
		return points.toArray(new Point2DFloat[0]);
	}
	
	/** ポイントを最適化します。
	 * @param tolerance 許容値
	 *
	 * アルゴリズムがO(n^2)なので要注意。
	 */
	public void optimization(double tolerance) {
		List<Point2DFloat> a = new ArrayList<Point2DFloat>();
		// An empty list makes this get throw.
		a.add(points.get(0));
		for(int i = 1; i < points.size(); i++) {
			Point2DFloat p1 = a.get(a.size()-1);
			Point2DFloat p2 = points.get(i);
			// The distance is measured to the last kept point, so a run of short steps still moves on.
			if(tolerance < p1.distance(p2)) {
				a.add(p2);
			}
		}
		List<Point2DFloat> after = new ArrayList<Point2DFloat>();
		while(after.size() != a.size()) {
			after = a;
			a = new ArrayList<Point2DFloat>();
			a.add(after.get(0));
			for(int i = 2; i < after.size(); i++) {
				Point2DFloat p1 = after.get(i-2);
				Point2DFloat p2 = after.get(i-1);
				Point2DFloat p3 = after.get(i);
				Line2DFloat line = new Line2DFloat(p1, p3);
				if(tolerance < Math.abs(line.distance(p2))) {
					a.add(p2);
				} else {
					// When p2 is dropped, p3 is kept and starts the next triple. For A, B, C with
					// B on the chord A–C, this keeps A and leaves C to the final add.
					i++;
					if(i < after.size()) {
						a.add(p3);
					}
				}
			}
			// With one point, that point is already kept, so adding it here would duplicate it.
			if(1 < after.size()) {
				a.add(after.get(after.size()-1));
			}
		}
		points = a;
	}
}

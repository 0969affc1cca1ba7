/*
 * Checks that Polyline2DFloat.optimization with tolerance 0.001 drops points that lie near the
 * surrounding path and keeps both ends. The first line keeps four corners, including the final (5,
 * 10.1). The second is a long straight run of tiny steps that must collapse to its two ends.
 */
package jp.nortatra.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Polyline2DFloatTest {

    @Test
    public void optimizationDropsPointsWithinToleranceAndKeepsEnds() {
        Polyline2DFloat line = new Polyline2DFloat(new Point2DFloat[]{
                new Point2DFloat(0, 0), new Point2DFloat(5, 0.0005), new Point2DFloat(10, 0),
                new Point2DFloat(10, 0.0005), new Point2DFloat(10, 10), new Point2DFloat(5, 10.1)});
        line.optimization(0.001);
        Point2DFloat[] points = line.toArray();
        double[][] expected = {{0, 0}, {10, 0}, {10, 10}, {5, 10.1}};
        assertEquals(expected.length, points.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], points[i].x, 1e-9);
            assertEquals(expected[i][1], points[i].y, 1e-9);
        }
        // a long run of steps each within tolerance keeps its ends
        Point2DFloat[] run = new Point2DFloat[2001];
        // 2001 points 0.0005 apart: the last lies at x = 2000 × 0.0005 = 1.0.
        for (int i = 0; i < run.length; i++) run[i] = new Point2DFloat(i * 0.0005, 0.0);
        line = new Polyline2DFloat(run);
        line.optimization(0.001);
        points = line.toArray();
        assertEquals(2, points.length);
        assertEquals(1.0, points[1].x, 0.001);
    }
}

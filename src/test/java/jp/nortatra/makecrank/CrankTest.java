/*
 * Tests Crank's outline, model and parameter rules. Each change goes through setParameter, via the
 * crank helper, so Crank's own rules apply. area measures the outline by the shoelace formula, and
 * volume comes from RevolutionThingTest. assertClosedSolid joins them: the model must have the
 * same volume about two origins, and that volume must equal the outline area times the thickness.
 */
package jp.nortatra.makecrank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.nortatra.makething.RevolutionThingTest.volume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import jp.nortatra.math.Point2DFloat;
import jp.nortatra.math.Triangle3DFloat;

// Crank logs through android.util.Log, so it runs under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class CrankTest {

    /** Outer outline area less the holes' areas. */
    static double area(Point2DFloat[][] draw) {
        // Treats the largest line as the outer outline and the rest as holes: outer − (holes −
        // outer). With outer 100 and holes 10 and 5: 100 − 15 = 85.
        double outer = 0.0, holes = 0.0;
        for (Point2DFloat[] line : draw) {
            double a = 0.0;
            for (int i = 0; i < line.length; i++) {
                // The modulo pairs the last point with the first. When the first point is repeated
                // at the end, that extra term is zero.
                Point2DFloat p = line[i], q = line[(i + 1) % line.length];
                a += (p.x * q.y - q.x * p.y) / 2.0;
            }
            // abs makes each area independent of its line's winding direction.
            outer = Math.max(outer, Math.abs(a));
            holes += Math.abs(a);
        }
        return outer - (holes - outer);
    }

    static double minY(Point2DFloat[] line) {
        double y = Double.MAX_VALUE;
        for (Point2DFloat p : line) y = Math.min(y, p.y);
        return y;
    }

    /**
     * Starts from the defaults and changes one parameter through setParameter, so the returned
     * value may already be adjusted.
     */
    static Crank crank(int index, double value) {
        Crank crank = new Crank();
        Object[] p = crank.getParameter();
        p[index] = value;
        crank.setParameter(p);
        return crank;
    }

    static void assertClosedSolid(Crank crank) {
        List<Triangle3DFloat> model = crank.getModel();
        double v = volume(model, 0.0, 0.0, 0.0);
        // A closed mesh has the same signed volume about any origin, so a gap in the surface shows
        // up as a difference here.
        assertEquals(v, volume(model, 100.0, -50.0, 30.0), 1e-6);
        // An extruded outline's volume is its area times the thickness, within 1.
        assertEquals(area(crank.getDraw()) * crank.thickness, v, 1.0);
    }

    @Test
    public void outlineHasShaftHolePinHoleAndRim() {
        Point2DFloat[][] draw = new Crank().getDraw();
        // Three lines: the circle of radius 8 at the origin, the circle of radius 6 at (0, 60),
        // and the rim.
        assertEquals(3, draw.length);
        for (Point2DFloat[] line : draw) {
            assertEquals(line[0].x, line[line.length - 1].x, 1e-9);
            assertEquals(line[0].y, line[line.length - 1].y, 1e-9);
        }
        for (Point2DFloat p : draw[0])
            assertEquals(8.0, Math.hypot(p.x, p.y), 1e-9);
        for (Point2DFloat p : draw[1])
            assertEquals(6.0, Math.hypot(p.x, p.y - 60.0), 1e-9);
        for (Point2DFloat p : draw[2]) {
            // Each rim point lies on the radius-18 circle about the origin, on the radius-16
            // circle about (0, 60), or on x = ±10.
            assertTrue(Math.abs(Math.hypot(p.x, p.y) - 18.0) < 1e-9
                    || Math.abs(Math.hypot(p.x, p.y - 60.0) - 16.0) < 1e-9
                    || Math.abs(Math.abs(p.x) - 10.0) < 1e-9);
        }
        // the second half is the first mirrored across x = 0
        Point2DFloat[] rim = draw[2];
        for (int i = 0; i < rim.length; i++) {
            assertEquals(-rim[i].x, rim[rim.length - 1 - i].x, 1e-9);
            assertEquals(rim[i].y, rim[rim.length - 1 - i].y, 1e-9);
        }
        // With no weight, the rim's lowest point is the 18 mm circle about the origin.
        assertEquals(-18.0, minY(rim), 1e-9);
    }

    @Test
    public void modelIsTheOutlineExtrudedToAClosedSolid() {
        Crank crank = new Crank();
        // The expected volume for the default parameters, within 1.
        assertEquals(20697.0, volume(crank.getModel(), 0.0, 0.0, 0.0), 1.0);
        assertClosedSolid(crank);
    }

    @Test
    public void otherLayoutsOfShaftAndPinGiveClosedSolids() {
        // outer circles crossing below the holes' crossing, then holes merged into one
        Crank crank = crank(2, 24.0);
        Object[] p = crank.getParameter();
        p[6] = 20.0;
        crank.setParameter(p);
        assertEquals(3, crank.getDraw().length);
        assertClosedSolid(crank);
        p[6] = 12.0;
        crank.setParameter(p);
        // With parameter 6 at 12, only two lines remain, and area still takes the larger one as
        // outer.
        assertEquals(2, crank.getDraw().length);
        assertClosedSolid(crank);
        // both layouts take a balance weight too
        p[8] = 30.0;
        for (double length : new double[]{20.0, 12.0}) {
            p[6] = length;
            crank.setParameter(p);
            Point2DFloat[][] draw = crank.getDraw();
            // The last line reaches down to the weight radius of 30.
            assertEquals(-30.0, minY(draw[draw.length - 1]), 1e-9);
            assertClosedSolid(crank);
        }
    }

    @Test
    public void parameterRules() {
        Crank crank = crank(0, 20.0);
        // Setting parameter 0 to 20 makes Crank set parameter 2 to 40.
        assertEquals(40.0, (double) crank.getParameter()[2], 1e-9);
        crank = crank(1, 50.0);
        // A value of 50 for parameter 1 is brought down to 8.
        assertEquals(8.0, (double) crank.getParameter()[1], 1e-9);
        crank = crank(8, 30.0);
        assertEquals(-30.0, minY(crank.getDraw()[2]), 1e-9);
        assertClosedSolid(crank);
        // a weight radius inside the shaft boss is raised to it: no weight
        crank = crank(8, 10.0);
        // 18 is the same radius as the rim's lowest point in the default outline.
        assertEquals(18.0, (double) crank.getParameter()[8], 1e-9);
        assertEquals(-18.0, minY(crank.getDraw()[2]), 1e-9);
    }

    @Test
    public void crankPinMassEnlargesTheBalanceWeight() {
        Crank crank = crank(8, 60.0);
        double without = maxX(crank.getDraw()[2]);
        Object[] p = crank.getParameter();
        p[9] = 10.0;
        crank.setParameter(p);
        // 10 g at 1 g/cm3 is 10,000 mm3 at the pin, 60 mm from the shaft: the weight's half angle grows
        double with = maxX(crank.getDraw()[2]);
        // The message shows both widths if the weight does not grow by more than 5.
        assertTrue(without + " -> " + with, with > without + 5.0);
    }

    static double maxX(Point2DFloat[] line) {
        double x = -Double.MAX_VALUE;
        for (Point2DFloat p : line) x = Math.max(x, p.x);
        return x;
    }
}

/*
 * volume sums the signed volumes of the tetrahedra that each triangle forms with the origin. Each
 * is a triple product divided by six; in a closed mesh a shift of origin cancels out. The test
 * revolves a 10 × 20 rectangle profile into a cylinder and expects π·100·20 ≈ 6283.
 */
package jp.nortatra.makething;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import jp.nortatra.math.Triangle3DFloat;

public class RevolutionThingTest {

    /** Signed volume of a mesh about the given origin: the same about any origin when closed. */
    public static double volume(List<Triangle3DFloat> model, double ox, double oy, double oz) {
        double v = 0.0;
        for (Triangle3DFloat t : model) {
            double ax = t.v1.px - ox, ay = t.v1.py - oy, az = t.v1.pz - oz,
                    bx = t.v2.px - ox, by = t.v2.py - oy, bz = t.v2.pz - oz,
                    cx = t.v3.px - ox, cy = t.v3.py - oy, cz = t.v3.pz - oz;
            // The 3×3 determinant of the three vertex vectors, divided by six.
            v += (ax * (by * cz - bz * cy) - ay * (bx * cz - bz * cx) + az * (bx * cy - by * cx)) / 6.0;
        }
        return v;
    }

    @Test
    public void revolvedProfileIsAClosedCylinder() {
        // Supplies only the cross section; the rest returns empty arrays or zero.
        RevolutionThing cylinder = new RevolutionThing() {
            @Override
            protected Double2D[] getCross() {
                return new Double2D[]{new Double2D(0, 0), new Double2D(10, 0), new Double2D(10, 20), new Double2D(0, 20)};
            }

            @Override
            public Object[][] getParameterDefine() {
                return new Object[0][];
            }

            @Override
            public Object[] getParameter() {
                return new Object[0];
            }

            @Override
            public void setParameter(Object[] parameter) {
            }

            @Override
            public double getAngle() {
                return 0;
            }

            @Override
            public double getCenter() {
                return 0;
            }
        };
        List<Triangle3DFloat> model = cylinder.getModel();
        double v = volume(model, 0.0, 0.0, 0.0);
        // abs, because the sign depends on the mesh's winding.
        assertEquals(Math.PI * 100.0 * 20.0, Math.abs(v), 1.0);
        // The same volume about another origin shows the mesh is closed.
        assertEquals(v, volume(model, 30.0, -20.0, 5.0), 1e-6);
    }
}

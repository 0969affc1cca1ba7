/*
 * Models a flat crank web: a shaft hole and a pin hole joined by an arm, with an optional
 * counterweight sector opposite the pin. Parameters travel as a twelve-entry array in one fixed
 * order, with diameters and width in the array and radii and half-width in the fields. The
 * constructor takes defaults from the definition table, and setParameter clamps and stores edits.
 * getCross() builds the profile without a weight, measures its area and first moment, then bisects
 * for the weight sector angle that matches them and builds the profile again.
 */
package jp.nortatra.makecrank;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.nortatra.makething.Double2D;
import jp.nortatra.makething.MirrorThing;
import jp.nortatra.makething.ParameterType;
import jp.nortatra.math.Circle2DFloat;
import jp.nortatra.math.Point1DFloat;
import jp.nortatra.math.Point2DFloat;
import jp.nortatra.math.Triangle2DFloat;

class Crank extends MirrorThing {
    private static final String TAG = "MakeCrankActivity";

    /**
     * Radii and the half-width are half the diameters and width in the parameter array; lengths
     * are in mm, pinMass is in g and density is in g/cm3.
     */
    double shaftRadius, shaftCut, shaftOuter, pinRadius, pinCut, pinOuter, armLength, armHalfWidth, balanceRadius, pinMass;
    double density, thickness;
    /**
     * Last balance radius the user actually changed; it stays 0.0 until then, so balanceRadius is
     * clipped up to shaftOuter and getCross() adds no weight.
     */
    double inputBalanceRadius = 0.0;

    /**
     * Column 3 of each definition row holds the default, and the row order must match the indices
     * used by getParameter and setParameter.
     */
    public Crank() {
        Object[][] p = getParameterDefine();
        shaftRadius = (double) p[0][3] / 2.0;
        shaftCut = (double) p[1][3];
        shaftOuter = (double) p[2][3] / 2.0;
        pinRadius = (double) p[3][3] / 2.0;
        pinCut = (double) p[4][3];
        pinOuter = (double) p[5][3] / 2.0;
        armLength = (double) p[6][3];
        armHalfWidth = (double) p[7][3] / 2.0;
        balanceRadius = (double) p[8][3];
        pinMass = (double) p[9][3];
        density = (double) p[10][3];
        thickness = (double) p[11][3];
    }

    @Override
    public Object[][] getParameterDefine() {
        // A null first column continues the group named by the row above; row order is the
        // parameter order used throughout the class.
        Object[][] ret = {
                {"crank Shaft", "diameter", "0.#", 16.0, "mm", ParameterType.REAL, 2, 0}, // 0
                {null, "D cut", "0.#", 0.0, "mm", ParameterType.REAL, 2, 2},
                {null, "outer diameter", "0.#", 36.0, "mm", ParameterType.REAL, 2, 2}, // 2
                {"crank pin", "diameter", "0.#", 12.0, "mm", ParameterType.REAL, 2, 0},
                {null, "D cut", "0.#", 0.0, "mm", ParameterType.REAL, 2, 2},
                {null, "outer diameter", "0.#", 32.0, "mm", ParameterType.REAL, 2, 2}, // 5
                {"arm", "length", "0.#", 60.0, "mm", ParameterType.REAL, 2, 0},
                {null, "width", "0.#", 20.0, "mm", ParameterType.REAL, 2, 0}, // 7
                {"balance weight", "outer radius", "0.#", 18.0, "mm", ParameterType.REAL, 2, 0}, // 8
                {null, "crank pin mass", "0.#", 0.0, "g", ParameterType.REAL, 3, 2},
                {null, "density", "0.###", 1.0, "g/cm3", ParameterType.REAL, 3, 2}, // 10
                {"other", "thickness", "0.#", 10.0, "mm", ParameterType.REAL, 2, 0}};
        return ret;
    }

    @Override
    public Object[] getParameter() {
        // Radii are doubled back to diameters so this array can be fed to setParameter and give
        // the same state, apart from the clipping done there.
        Object[] ret = {shaftRadius * 2.0, shaftCut, shaftOuter * 2.0, pinRadius * 2.0, pinCut, pinOuter * 2.0, armLength, armHalfWidth * 2.0, balanceRadius, pinMass, density, thickness};
        return ret;
    }

    @Override
    public void setParameter(Object[] p) {
        final double SHAFT_RADIUS = (double) p[0] / 2.0,
                SHAFT_CUT = (double) p[1],
                SHAFT_OUTER = (double) p[2] / 2.0,
                PIN_RADIUS = (double) p[3] / 2.0,
                PIN_CUT = (double) p[4],
                PIN_OUTER = (double) p[5] / 2.0,
                ARM_LENGTH = (double) p[6],
                ARM_HALFWIDTH = (double) p[7] / 2.0,
                balanceRadius = (double) p[8],
                pinMass = (double) p[9],
                density = (double) p[10],
                thickness = (double) p[11];
        final double THRESHOLD = 0.001;
        // A balance radius counts as new input only when it differs from the stored one by more
        // than 0.001 mm, so a radius that was raised by clipping drops back toward the typed value
        // when shaftOuter later shrinks.
        if (THRESHOLD < Math.abs(balanceRadius - this.balanceRadius)) {
            inputBalanceRadius = balanceRadius;
        }
        // Old radii let an unedited outer radius follow a change of its hole radius.
        final double BEFORE_SHAFT_RADIUS = shaftRadius,
                BEFORE_SHAFT_OUTER = shaftOuter,
                BEFORE_PIN_RADIUS = pinRadius;
        shaftRadius = SHAFT_RADIUS;
        // A D cut is kept between zero and the full hole radius.
        shaftCut = Point1DFloat.clip(SHAFT_CUT, 0.0, shaftRadius);
        // An edited outer radius is only raised to at least the hole radius; an unedited one keeps
        // its ring width, e.g. radius 8 to 10 with outer 18 gives outer 20.
        if (shaftOuter != SHAFT_OUTER)
            shaftOuter = Point1DFloat.clip(SHAFT_OUTER, shaftRadius, Double.MAX_VALUE);
        else
            shaftOuter = shaftOuter - BEFORE_SHAFT_RADIUS + shaftRadius;
        pinRadius = PIN_RADIUS;
        pinCut = Point1DFloat.clip(PIN_CUT, 0.0, pinRadius);
        // Same rule for the pin: an edited outer radius is clipped to the hole radius, an unedited
        // one is shifted by the radius change.
        if (pinOuter != PIN_OUTER)
            pinOuter = Point1DFloat.clip(PIN_OUTER, pinRadius, Double.MAX_VALUE);
        else
            pinOuter = pinOuter - BEFORE_PIN_RADIUS + pinRadius;
        armLength = ARM_LENGTH;
        armHalfWidth = ARM_HALFWIDTH;
        // Runs after shaftOuter is final, since the weight radius is never below the shaft outer
        // circle.
        this.balanceRadius = Point1DFloat.clip(inputBalanceRadius, shaftOuter, Double.MAX_VALUE);
        this.pinMass = pinMass;
        // The floor on density keeps the pin-mass division in getCross() finite.
        this.density = Point1DFloat.clip(density, 0.001, Double.MAX_VALUE);
        this.thickness = thickness;
    }

    @Override
    protected double getThickness() {
        return thickness;
    }

    @Override
    public double getAngle() {
        return 40.0;
    }

    @Override
    public double getCenter() {
        return 0.0;
    }

    /**
     * Half-profile with the counterweight sized so its first moment about the shaft center equals
     * that of the rest of the crank, including half the pin mass at the pin center.
     */
    @Override
    protected Double2D[][] getCross() {
        final double SHAFT_OUTER = shaftOuter,
                BALANCE_RADIUS = balanceRadius,
                ARM_LENGTH = armLength,
                PIN_MASS = pinMass,
                DENSITY = density,
                THICKNESS = thickness;
        // Here the weight circle is the shaft outer circle, so this is the profile without a
        // weight.
        Double2D[][] ret = getCross(SHAFT_OUTER, 0.0);
        // With no balance radius beyond the shaft outer circle, the plain profile is returned and
        // no balancing is done.
        if (SHAFT_OUTER == BALANCE_RADIUS)
            return ret;
        // half of the pin mass as an area placed at the pin center: g / (g/cm3) is cm3, times
        // 1000 is mm3
        double volume = PIN_MASS / DENSITY * 1000.0 / THICKNESS / 2.0;
        // di and dj hold the previous row; on the first pass they equal ret[0], so its first
        // triangle has zero area.
        Double2D di = ret[0][0], dj = ret[0][1];
        // Example: 5 g at density 1 and thickness 10 mm is 5000 mm3, or 500 mm2, so 250 mm2 in the
        // half profile, adding 250 × 60 = 15000 to the moment with the default 60 mm arm.
        double moment = ARM_LENGTH * volume;
        Triangle2DFloat t = new Triangle2DFloat(new Point2DFloat(0.0, 0.0), new Point2DFloat(0.0, 0.0), new Point2DFloat(0.0, 0.0));
        // Consecutive rows bound a quadrilateral, split along the diagonal from the new inner
        // point to the previous outer point into two triangles whose areas and centroid heights
        // are accumulated.
        for (Double2D[] row : ret) {
            t.p1.x = di.x;
            t.p1.y = di.y;
            t.p2.x = dj.x;
            t.p2.y = dj.y;
            t.p3.x = row[0].x;
            t.p3.y = row[0].y;
            double tArea = t.area();
            moment += t.centroid().y * tArea;
            t.p1.x = row[0].x;
            t.p1.y = row[0].y;
            t.p2.x = dj.x;
            t.p2.y = dj.y;
            t.p3.x = row[1].x;
            t.p3.y = row[1].y;
            double uArea = t.area();
            // From here volume holds the half-profile area in mm2.
            volume = volume + tArea + uArea;
            moment += t.centroid().y * uArea;
            di = row[0];
            dj = row[1];
        }
        // Doubling covers the mirrored half, and the thickness turns area into volume.
        final double CENTROID = moment / volume,
                WHOLE_VOLUME = volume * 2.0 * THICKNESS,
                WHOLE_MOMENT = WHOLE_VOLUME * CENTROID;
        Log.d(TAG, String.format("volume   %.2f mm^3 ", WHOLE_VOLUME));
        Log.d(TAG, String.format("centroid %.2f mm ", CENTROID));
        Log.d(TAG, String.format("moment   %.2f ", WHOLE_MOMENT));

        // bisection on the half angle of the balance weight sector
        double angle = Math.PI / 4.0,
                angleTo = Math.PI / 2.0,
                angleFrom = 0.0;
        double outerArea, innerArea, outerDiameter, threeAngle, innerDiameter, ringArea, ringVolume;
        // Each pass takes a ring sector between SHAFT_OUTER and BALANCE_RADIUS with half angle
        // angle, using sector area angle·r² and centroid distance 2·r·sin(angle)/(3·angle).
        while (true) {
            outerArea = angle * BALANCE_RADIUS * BALANCE_RADIUS;
            innerArea = angle * SHAFT_OUTER * SHAFT_OUTER;
            outerDiameter = BALANCE_RADIUS * 2.0;
            double outerSin = Math.sin(angle) * outerDiameter;
            threeAngle = 3.0 * angle;
            innerDiameter = SHAFT_OUTER * 2.0;
            double innerCenter = Math.sin(angle) * innerDiameter / threeAngle;
            ringArea = outerArea - innerArea;
            ringVolume = ringArea * THICKNESS;
            // The ring centroid is the area-weighted difference of the outer and inner sector
            // centroids; times ringVolume it is the weight's moment.
            double m = (outerSin / threeAngle * outerArea - innerCenter * innerArea) / ringArea * ringVolume;
            Log.d(TAG, String.format("m %.2f ", m));
            // Too little moment raises the lower bound and too much lowers the upper one, so the
            // angle stays within 0 to π/2 and settles near π/2 when even a half ring is not
            // enough.
            if (m < WHOLE_MOMENT)
                angleFrom = angle;
            else if (WHOLE_MOMENT < m)
                angleTo = angle;
            else
                break;
            double next = (angleFrom + angleTo) / 2.0;
            // Stops once the midpoint no longer changes in double precision.
            if (angle == next)
                break;
            angle = next;
        }
        // This centroid distance is only logged.
        double center = (outerArea * (outerDiameter * Math.sin(angle) / threeAngle) - innerArea * (innerDiameter * Math.sin(angle) / threeAngle)) / ringArea;
        Log.d(TAG, String.format("balance volume   %.2f mm^3 ", ringVolume));
        Log.d(TAG, String.format("balance centroid %.2f mm ", center));
        Log.d(TAG, String.format("balance moment   %.2f ", ringVolume * center));
        // Weight angles count from straight down at -π/2, so the sector spans the found half angle
        // around the downward direction, away from the pin at +y.
        return getCross(BALANCE_RADIUS, angle - Math.PI / 2.0);
    }

    /**
     * Returns rows of {inner point, outer point} tracing the half profile from the bottom of the
     * shaft hole to the top of the pin hole; the outer edge runs at weightRadius from -π/2 to
     * weightAngle.
     */
    protected Double2D[][] getCross(double weightRadius, double weightAngle) {
        final double SHAFT_RADIUS = shaftRadius,
                SHAFT_CUT = shaftCut,
                SHAFT_OUTER = shaftOuter,
                PIN_RADIUS = pinRadius,
                PIN_CUT = pinCut,
                PIN_OUTER = pinOuter,
                ARM_LENGTH = armLength,
                ARM_HALFWIDTH = armHalfWidth;
        // intersection of the shaft and pin circles
        Point2DFloat pA = new Point2DFloat(0.0, 0.0);
        // Radical line of the shaft and pin circles, y = (r1² − r2² + d²)/(2d) with d the arm
        // length; defaults give (64 − 36 + 3600)/120 ≈ 30.23.
        pA.y = (SHAFT_RADIUS * SHAFT_RADIUS - PIN_RADIUS * PIN_RADIUS + ARM_LENGTH * ARM_LENGTH) / (2.0 * ARM_LENGTH);
        pA.x = Math.sqrt(SHAFT_RADIUS * SHAFT_RADIUS - pA.y * pA.y);
        // intersection of the outer circles around shaft and pin
        Point2DFloat pAo = new Point2DFloat(0.0, 0.0);
        pAo.y = (SHAFT_OUTER * SHAFT_OUTER - PIN_OUTER * PIN_OUTER + ARM_LENGTH * ARM_LENGTH) / (2.0 * ARM_LENGTH);
        pAo.x = Math.sqrt(SHAFT_OUTER * SHAFT_OUTER - pAo.y * pAo.y);

        // Each angle clamps to ±π/2 when the point lies off its circle; with defaults pA.y ≈ 30.23
        // exceeds 8, so qA = π/2 and the whole right half of the shaft hole is walked, while rA =
        // -π/2.
        double qA = (pA.y < -SHAFT_RADIUS ? -Math.PI / 2.0 : (SHAFT_RADIUS < pA.y ? Math.PI / 2.0 : Math.asin(pA.y / SHAFT_RADIUS)));
        double qAo = (pAo.y < -SHAFT_OUTER ? -Math.PI / 2.0 : (SHAFT_OUTER < pAo.y ? Math.PI / 2.0 : Math.asin(pAo.y / SHAFT_OUTER)));
        double qAOuter = (pA.y < -SHAFT_OUTER ? -Math.PI / 2.0 : (SHAFT_OUTER < pA.y ? Math.PI / 2.0 : Math.asin(pA.y / SHAFT_OUTER)));
        double rA = (pA.y - ARM_LENGTH < -PIN_RADIUS ? -Math.PI / 2.0 : (PIN_RADIUS < pA.y - ARM_LENGTH ? Math.PI / 2.0 : Math.asin((pA.y - ARM_LENGTH) / PIN_RADIUS)));
        double rAo = (pAo.y - ARM_LENGTH < -PIN_OUTER ? -Math.PI / 2.0 : (PIN_OUTER < pAo.y - ARM_LENGTH ? Math.PI / 2.0 : Math.asin((pAo.y - ARM_LENGTH) / PIN_OUTER)));
        double sAo = (pA.y - ARM_LENGTH < -PIN_OUTER ? -Math.PI / 2.0 : (PIN_OUTER < pA.y - ARM_LENGTH ? Math.PI / 2.0 : Math.asin((pA.y - ARM_LENGTH) / PIN_OUTER)));

        // arc of a circle walked in one degree steps between two angles
        class Circle extends Circle2DFloat {
            /**
             * index counts whole degrees toward endIndex and is advanced by the walk below.
             */
            private int index, endIndex;
            private double startQ, angle, endQ;

            Circle(double x, double y, double radius, double startQ, double endQ) {
                super(x, y, radius);
                this.startQ = startQ;
                angle = startQ;
                this.endQ = endQ;
                // An arc spanning no more than r × 0.001 degrees gets endIndex equal to index and
                // counts as already finished.
                final double THRESHOLD = r * 0.001,
                        THRESHOLD_ANGLE = THRESHOLD * 2.0 * Math.PI / 360.0;
                if (THRESHOLD_ANGLE < Math.abs(this.endQ - this.startQ)) {
                    index = (int) Math.floor(angle * 360.0 / (2.0 * Math.PI));
                    // The extra 1 adds a final step that getPoint clamps to endQ; an end at 30.5°
                    // gives indices up to 31, and index 31 lands on 30.5°.
                    endIndex = (int) Math.ceil(this.endQ * 360.0 / (2.0 * Math.PI)) + 1;
                } else {
                    index = (int) Math.floor(angle * 360.0 / (2.0 * Math.PI));
                    endIndex = index;
                }
            }

            private Double2D getPoint() {
                // Clamping puts the first and last steps exactly on the arc ends even between
                // whole degrees.
                angle = index * (2.0 * Math.PI) / 360.0;
                if (angle < startQ)
                    angle = startQ;
                else if (endQ < angle)
                    angle = endQ;
                Point2DFloat p = super.getPoint(angle);
                return new Double2D(p.x, p.y);
            }
        }

        Circle hole1, hole2, rim1, rim2, rim3;
        Circle hole3 = null, rim0 = null;
        // With defaults 18 < 60 − 16 = 44, so this first layout is used.
        if (SHAFT_OUTER < ARM_LENGTH - PIN_OUTER || (SHAFT_RADIUS <= pAo.y && pAo.y <= ARM_LENGTH - PIN_RADIUS)) {
            hole1 = new Circle(0.0, 0.0, SHAFT_RADIUS, -Math.PI / 2.0, qA);
            // Adding 2π gives the pin arcs degree indices after the shaft arcs, e.g. 270 to 450,
            // so hole and rim indices stay comparable along the walk.
            hole2 = new Circle(0.0, ARM_LENGTH, PIN_RADIUS, rA + Math.PI * 2.0, Math.PI * 2.5);
            rim1 = new Circle(0.0, 0.0, weightRadius, -Math.PI / 2.0, weightAngle);
            rim2 = new Circle(0.0, 0.0, SHAFT_OUTER, weightAngle, qAo);
            rim3 = new Circle(0.0, ARM_LENGTH, PIN_OUTER, rAo + Math.PI * 2.0, Math.PI * 2.5);
        } else if (pAo.y < pA.y) {
            hole1 = new Circle(0.0, 0.0, SHAFT_RADIUS, -Math.PI / 2.0, qA);
            hole2 = new Circle(0.0, ARM_LENGTH, PIN_RADIUS, rA + Math.PI * 2.0, Math.PI * 2.5);
            // rim0 is the balance weight, as rim1 is in the first layout.
            rim0 = new Circle(0.0, 0.0, weightRadius, -Math.PI / 2.0, weightAngle);
            rim1 = new Circle(0.0, 0.0, SHAFT_OUTER, weightAngle, qAo);
            rim2 = new Circle(0.0, ARM_LENGTH, PIN_OUTER, rAo, sAo);
            rim3 = new Circle(0.0, ARM_LENGTH, PIN_OUTER, sAo + Math.PI * 2.0, Math.PI * 2.5);
        } else {
            hole1 = new Circle(0.0, 0.0, SHAFT_RADIUS, -Math.PI / 2.0, qA);
            hole2 = new Circle(0.0, ARM_LENGTH, PIN_RADIUS, rA + Math.PI * 2.0, rAo + Math.PI * 2.0);
            hole3 = new Circle(0.0, ARM_LENGTH, PIN_RADIUS, rAo + Math.PI * 4.0, Math.PI * 4.5);
            rim0 = new Circle(0.0, 0.0, weightRadius, -Math.PI / 2.0, weightAngle);
            rim1 = new Circle(0.0, 0.0, SHAFT_OUTER, weightAngle, qAOuter);
            rim2 = new Circle(0.0, 0.0, SHAFT_OUTER, qAOuter + Math.PI * 2.0, qAo + Math.PI * 2.0);
            rim3 = new Circle(0.0, ARM_LENGTH, PIN_OUTER, rAo + Math.PI * 4.0, Math.PI * 4.5);
        }

        List<Double2D[]> ret = new ArrayList<Double2D[]>();
        while (true) {
            // The walk ends only when every arc has reached its endIndex.
            if (!(hole1.index < hole1.endIndex || hole2.index < hole2.endIndex || hole3 != null && hole3.index < hole3.endIndex || rim0 != null && rim0.index < rim0.endIndex || rim1.index < rim1.endIndex || rim2.index < rim2.endIndex || rim3.index < rim3.endIndex))
                break;

            Circle hole, rim;
            // Arcs are used in order; a finished arc stays selected only when it is the last one,
            // so its end point repeats.
            if (hole1.index < hole1.endIndex)
                hole = hole1;
            else if (hole2.index >= hole2.endIndex && hole3 != null)
                hole = hole3;
            else
                hole = hole2;
            if (rim0 != null && rim0.index < rim0.endIndex)
                rim = rim0;
            else if (rim1.index < rim1.endIndex)
                rim = rim1;
            else if (rim2.index >= rim2.endIndex)
                rim = rim3;
            else
                rim = rim2;
            Double2D p, q;
            p = hole.getPoint();
            q = rim.getPoint();
            if (hole == hole1) {
                // The D cut flattens the shaft hole SHAFT_CUT below its top; on the pin hole the
                // flat lies PIN_CUT above its bottom, facing the shaft.
                p.y = Point1DFloat.clip(p.y, -Double.MAX_VALUE, SHAFT_RADIUS - SHAFT_CUT);
            } else if (hole == hole2) {
                p.y = Point1DFloat.clip(p.y, ARM_LENGTH - (PIN_RADIUS - PIN_CUT), Double.MAX_VALUE);
            }
            // Outer points beside the arm, between the shaft and pin center heights, are pushed
            // out to the arm half-width, giving the straight arm edge.
            if (0.0 <= q.y && q.y <= ARM_LENGTH && q.x < ARM_HALFWIDTH)
                q.x = ARM_HALFWIDTH;
            ret.add(new Double2D[]{p, q});
            // Only the side with the lower degree index advances, so each row pairs points at the
            // same angle step; when one side switches to an arc starting higher, it repeats its
            // point while the other catches up.
            if (hole.index < rim.index) {
                hole.index++;
            } else if (hole.index > rim.index) {
                rim.index++;
            } else {
                hole.index++;
                rim.index++;
            }
        }
        return ret.toArray(new Double2D[0][]);
    }
}

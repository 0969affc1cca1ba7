package jp.nortatra.makething;

import java.util.List;

import jp.nortatra.math.Triangle3DFloat;

/**
 * A thing with parameters and a 3D model that MakeThingActivity shows.
 */
public interface Modeling {
	List<Triangle3DFloat> getModel();

	/**
	 * One row a parameter: [0] group heading (null: the group of the row above), [1] name, [2]
	 * DecimalFormat pattern, [3] default, [4] unit, [5] ParameterType.
	 */
	Object[][] getParameterDefine();

	/** The current values, in the rows' order. */
	Object[] getParameter();

	void setParameter(Object[] parameter);

	/** Tilt of the model view about the x axis, in degrees. */
	double getAngle();

	/** z of the point the model view is centred on. */
	double getCenter();
}

package jp.nortatra.makething;

/**
 * A point of a cross section, as getCross() hands it out.
 */
public class Double2D {
	public double x;
	public double y;

	public Double2D(double x, double y) {
		this.x = x;
		this.y = y;
	}
}

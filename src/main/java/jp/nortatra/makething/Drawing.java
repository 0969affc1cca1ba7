package jp.nortatra.makething;

import jp.nortatra.math.Point2DFloat;

/**
 * A thing with a 2D drawing: each array is one connected line.
 */
public interface Drawing {
	Point2DFloat[][] getDraw();
}

package jp.nortatra.makething;

/**
 * Type of a parameter's value, column 5 of getParameterDefine().
 */
public enum ParameterType {
	/** a Double */
	REAL
}

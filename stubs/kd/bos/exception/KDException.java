// Stand-in for the platform's KDException: an unchecked error carrying an error code and its arguments.
package kd.bos.exception;

import java.util.Arrays;

public class KDException extends RuntimeException {

	public KDException(ErrorCode errorCode, Object... args) {
		super(errorCode + (args.length == 0 ? "" : " " + Arrays.toString(args)));
	}
}

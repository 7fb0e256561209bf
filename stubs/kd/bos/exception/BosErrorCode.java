// Stand-in for the platform's BosErrorCode: the one error code the module raises.
package kd.bos.exception;

public class BosErrorCode {

	public static final ErrorCode unsupportedConfigType = new ErrorCode("unsupportedConfigType", "unsupported config type");
}

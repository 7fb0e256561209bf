/*
 * Where a message is shown: the show-type string of a MessageInfo is the constant's name.
 */
package kd.bos.message.enums;

public enum ShowPosition {

	CENTER, TOP, BOTTOM_RIGHT;

	/**
	 * The constant named by showType, or null for any other string, null or empty.
	 */
	public static ShowPosition getShowPosition(String showType) {
		for (ShowPosition showPosition : values()) {
			if (showPosition.name().equals(showType)) {
				return showPosition;
			}
		}
		return null;
	}
}

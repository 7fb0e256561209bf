// Stand-in for the platform's NotificationLevel: where and how a notification shows.
package kd.bos.notification;

public enum NotificationLevel {
	center, important, bottomRight;

	public int getLevel() {
		return ordinal();
	}
}

// Stand-in for the platform's IconType: the icon of a notification.
package kd.bos.notification;

public enum IconType {
	Info
}

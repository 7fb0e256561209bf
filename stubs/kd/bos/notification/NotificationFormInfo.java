// Stand-in for the platform's NotificationFormInfo: the notification as the client keeps it.
package kd.bos.notification;

public class NotificationFormInfo {

	private NotificationBody notification;

	public NotificationBody getNotification() { return notification; }
	public void setNotification(NotificationBody notification) { this.notification = notification; }
}

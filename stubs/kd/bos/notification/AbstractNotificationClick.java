// Stand-in for the platform's AbstractNotificationClick: the base of a notification's click handler.
package kd.bos.notification;

import kd.bos.form.IFormView;
import kd.bos.notification.events.ButtonClickEventArgs;

public abstract class AbstractNotificationClick {

	private String notificationId;
	private IFormView formView;

	public String getNotificationId() { return notificationId; }
	public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
	public IFormView getFormView() { return formView; }
	public void setFormView(IFormView formView) { this.formView = formView; }

	public void closeCallBack() {
	}

	public void buttonClick(ButtonClickEventArgs e) {
	}
}

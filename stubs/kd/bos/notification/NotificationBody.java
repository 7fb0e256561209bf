// Stand-in for the platform's NotificationBody: what a notification shows and which class handles its clicks.
package kd.bos.notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationBody {

	private String notificationId;
	private String appId;
	private String imageurl;
	private String iconType;
	private int level;
	private int duration;
	private String title;
	private String content;
	private String clickClassName;
	private final List<ButtonInfo> buttonInfo = new ArrayList<>();

	public String getNotificationId() { return notificationId; }
	public void setNotificationId(String notificationId) { this.notificationId = notificationId; }
	public void setAppId(String appId) { this.appId = appId; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public void setIconType(String iconType) { this.iconType = iconType; }
	public void setLevel(int level) { this.level = level; }
	public void setDuration(int duration) { this.duration = duration; }
	public void setTitle(String title) { this.title = title; }
	public void setContent(String content) { this.content = content; }
	public String getClickClassName() { return clickClassName; }
	public void setClickClassName(String clickClassName) { this.clickClassName = clickClassName; }
	public List<ButtonInfo> getButtonInfo() { return buttonInfo; }
	public void addButtonInfo(ButtonInfo button) { buttonInfo.add(button); }

	public static class ButtonInfo {

		private String key;
		private String text;
		private String style;

		public void setKey(String key) { this.key = key; }
		public void setText(String text) { this.text = text; }
		public void setStyle(String style) { this.style = style; }
	}
}

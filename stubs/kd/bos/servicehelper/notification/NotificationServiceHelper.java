// Stand-in for the platform's NotificationServiceHelper: prints each notification instead of sending it.
package kd.bos.servicehelper.notification;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.notification.NotificationClientCache;
import kd.bos.notification.NotificationFormInfo;

public class NotificationServiceHelper {

	public static void sendNotificationByLang(Map<String, List<String>> userSessionIds, NotificationFormInfo formInfo, String lang) {
		// The form info is cached under the notification's id before printing, and nothing reaches
		// the listed sessions.
		NotificationClientCache.putNotificationFormInfoById(formInfo.getNotification().getNotificationId(), formInfo);
		System.out.println("sendNotificationByLang " + lang + " " + SerializationUtils.toJsonString(userSessionIds) + " " + SerializationUtils.toJsonString(formInfo.getNotification()));
	}

	public static void sendIgnoreNotification(String userId, String notificationId) {
		System.out.println("sendIgnoreNotification " + userId + " " + notificationId);
	}
}

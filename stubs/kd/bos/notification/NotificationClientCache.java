// Stand-in for the platform's NotificationClientCache: the notifications registered by id, dropped per user.
package kd.bos.notification;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationClientCache {

	private static final Map<String, NotificationFormInfo> formInfos = new ConcurrentHashMap<>();
	private static final Set<String> dropped = ConcurrentHashMap.newKeySet();

	public static void putNotificationFormInfoById(String notificationId, NotificationFormInfo formInfo) {
		formInfos.put(notificationId, formInfo);
		dropped.removeIf(key -> key.endsWith("/" + notificationId));
	}

	public static NotificationFormInfo getNotificationFormInfo(String userId, String notificationId) {
		return dropped.contains(userId + "/" + notificationId) ? null : formInfos.get(notificationId);
	}

	public static void removeNotification(String userId, String notificationId) {
		dropped.add(userId + "/" + notificationId);
	}
}

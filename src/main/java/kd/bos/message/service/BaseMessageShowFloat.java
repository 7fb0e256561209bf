/*
 * Shows a message as a bottom-right notification in the recipients' open sessions, one per session
 * language, built as BaseMessageShowTop builds its own. The URL is cached for MsgNoticeClick and the
 * recipients for one day. Bottom-right notices stack, so no earlier message is closed.
 */
package kd.bos.message.service;

import java.util.List;

import kd.bos.basmsg.api.MessageInfo;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.message.util.MsgSessionUtil;
import kd.bos.notification.NotificationBody;
import kd.bos.notification.NotificationFormInfo;
import kd.bos.notification.NotificationLevel;
import kd.bos.servicehelper.notification.NotificationServiceHelper;
import kd.bos.util.StringUtils;

/**
 * Description: 右下角通知
 **/
public class BaseMessageShowFloat implements BaseMessageShow {

	private static BaseMessageShow instance = new BaseMessageShowFloat();

	public static BaseMessageShow getInstance() {
		return instance;
	}

	@Override
	public void send(MessageInfo message) {
		long msgId = message.getId();
		String url = message.getUrl();
		if (StringUtils.isNotEmpty(url)) {
			BaseMessageShowCenter.setUrlCache(msgId, url);
		}
		LocaleString ls = ResManager.getLocaleString("\u67e5\u770b\u8be6\u60c5", "BaseMessageServiceImpl_1", "bas-mservice-message");
		List<Long> userList = message.getUserList();
		MsgSessionUtil.getUserSessionLangGroupInfo(userList, message.isToAll()).forEach((lang, userSessionIdsMap) -> {
			NotificationBody notificationBody = BaseMessageShowTop.buildNotificationBody(message, lang, message.getTitle(), ls, NotificationLevel.bottomRight);
			NotificationFormInfo notificationFormInfo = new NotificationFormInfo();
			notificationFormInfo.setNotification(notificationBody);
			NotificationServiceHelper.sendNotificationByLang(userSessionIdsMap, notificationFormInfo, lang);
		});
		BaseMessageShowCenter.setCache(msgId, userList);
	}
}

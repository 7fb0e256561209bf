/*
 * Shows a message as a center-level notification on all sessions of its recipients and keeps one
 * such message per user. send builds a single NotificationBody and registers it in
 * NotificationClientCache. For each language group it then rewrites the body's title, content and
 * single button and pushes it over WebSocket to each user's sessions. Afterwards each user's
 * earlier center message is dismissed and marked as no longer popped up, and the recipients and
 * URL are cached for one day. A local cache flag keyed by message id lets the push loop stop early
 * when the flag disappears.
 */
package kd.bos.message.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import kd.bos.basmsg.api.MessageInfo;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.util.MsgCacheUtil;
import kd.bos.message.util.MsgLocalCacheUtils;
import kd.bos.message.util.MsgSessionUtil;
import kd.bos.notification.NotificationBody;
import kd.bos.notification.NotificationClientCache;
import kd.bos.notification.NotificationFormInfo;
import kd.bos.notification.NotificationLevel;
import kd.bos.portal.util.ILocalStringUtil;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.notification.NotificationServiceHelper;
import kd.bos.servicehelper.pushMessage.PushServiceHelper;
import kd.bos.workflow.message.api.IMessageCenterService;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: 中心通知
 **/

public class BaseMessageShowCenter implements BaseMessageShow {

	private static Log logger = LogFactory.getLog(BaseMessageShowCenter.class);



	private static BaseMessageShow instance = new BaseMessageShowCenter();

	public static BaseMessageShow getInstance(){
		return  instance;
	}

	@Override
	public void send(MessageInfo message) {
		long msgId = message.getId();
		String url = message.getUrl();
		// Without a URL the button is the acknowledge button (key btnok, style 2). With a URL it
		// becomes the detail button (key detail, style 1), and the URL is cached so MsgNoticeClick
		// can open it.
		String buttonKey = "btnok";
		String buttonStyle = "2";
		LocaleString buttonNameLocal = ResManager.getLocaleString("\u6211\u77e5\u9053\u4e86", "BaseMessageServiceImpl_2", "bas-mservice-message");
		if (StringUtils.isNotBlank(url)) {
			setUrlCache(msgId, url);
			buttonKey = "detail";
			// 查看详情 与 url绑定
			buttonNameLocal = ResManager.getLocaleString("\u67e5\u770b\u8be6\u60c5", "BaseMessageServiceImpl_1", "bas-mservice-message");
			buttonStyle = "1";
		}
		String msgIdStr = msgId + "";
		// Marks this send as running; the push loop stops once the entry is gone, and send removes
		// it when it finishes.
		MsgLocalCacheUtils.put(msgIdStr, "true");
		List<Long> userList = message.getUserList();
		
		//<语言,<用户,sessionId>
		Map<String, Map<String, List<String>>> userSessionMap = MsgSessionUtil.getUserSessionLangGroupInfo(userList, message.isToAll());

		NotificationBody notificationBody = new NotificationBody();
		notificationBody.setAppId("bos");
		notificationBody.setImageurl("/images/pc/other/pt_ty_368_96.png");
		notificationBody.setNotificationId(msgIdStr);
		notificationBody.setLevel(NotificationLevel.center.getLevel());

		notificationBody.setClickClassName(message.getClickClassName());
		NotificationFormInfo notificationFormInfo = new NotificationFormInfo();
		notificationFormInfo.setNotification(notificationBody);
		NotificationClientCache.putNotificationFormInfoById(notificationBody.getNotificationId(), notificationFormInfo);
		for (Map.Entry<String,Map<String,List<String>>> entry : userSessionMap.entrySet()) {
			String lang = entry.getKey();
			Map<String,List<String>> userSessionIdsMap = entry.getValue();
			// The same body object is reused for every language, so title, content and button are
			// reset on each pass. The old button list is cleared so that only one button is sent.
			notificationBody.setTitle(ILocalStringUtil.getValueByLang(message.getMessageTitle(), lang, ILocalStringUtil.DEFAULT_SORT, message.getTitle()));
			notificationBody.setContent(ILocalStringUtil.getValueByLang(message.getMessageContent(), lang, ILocalStringUtil.DEFAULT_SORT, message.getContent()));
			
			NotificationBody.ButtonInfo button = new NotificationBody.ButtonInfo();
			button.setKey(buttonKey);
			button.setText(buttonNameLocal.get(lang));
			button.setStyle(buttonStyle);
			
			List<NotificationBody.ButtonInfo> buttonInfos  = notificationBody.getButtonInfo();
			if (buttonInfos != null) {
				buttonInfos.clear();
			}
			notificationBody.addButtonInfo(button);
			
			for (Map.Entry<String, List<String>> userEntry : userSessionIdsMap.entrySet()) {
				Object sendStatus = MsgLocalCacheUtils.get(msgIdStr);
				// A missing flag ends only this language's user loop; each later language's loop
				// then breaks on its first user for the same reason.
				if (sendStatus == null) {
					logger.info("send msg interrupt");
					break;
				}
				List<String> sessionIds = userEntry.getValue();
				Map<String, Object> param = new HashMap<>(16);
				List<NotificationBody> list = new ArrayList<>(10);
				list.add(notificationBody);
				param.put("notification", list);
				PushServiceHelper.sendWebSocketActionBySession("showNotification", param, sessionIds.toArray(new String[0]));
			}
		}

		
		
		// Runs on the full recipient list even when pushing was interrupted.
		recordAndCloseMessage(userList, msgId);
		setCache(msgId, userList);
		MsgLocalCacheUtils.remove(msgIdStr);
	}

	/**
	 * Writes only when no entry exists, so the first recipient list stays for the day. For
	 * example, users 1 and 2 are stored as the JSON array ["1","2"].
	 */
	static void setCache(long msgId, List<Long> userList) {
		String cacheValue = MsgCacheUtil.getString(String.valueOf(msgId));
		if (cacheValue == null) {
			String userInfo = SerializationUtils.toJsonString(userList.stream().map(String::valueOf).collect(Collectors.toList()));
			logger.info("BaseMessageShowFloat--msgId:" + msgId + "--userIds:" + userInfo);
			MsgCacheUtil.putCache(String.valueOf(msgId), userInfo, 1, TimeUnit.DAYS);
		}
	}

	/**
	 * Like setCache, this keeps the first URL cached for the message id and does not overwrite it.
	 */
	static void setUrlCache(long msgId, String url) {
		String urlCache = MsgCacheUtil.getString(getUrlKey(msgId));
		if (urlCache == null) {
			logger.info("BaseMessageShowTop--msgId:" + msgId + "--url:" + url);
			MsgCacheUtil.putCache(getUrlKey(msgId), url, 1, TimeUnit.DAYS);
		}
	}

	private static String getUrlKey(long msgId) {
		return "prompteUrl_" + msgId;
	}

	/**
	 * For each user, reads the message last shown to them. If that id is set and differs from
	 * msgId, the client is told to ignore the old message, it is removed from the client cache,
	 * the user is grouped under the old id, and the record is moved to msgId. Users whose record
	 * already equals msgId are left alone. Each old id then gets one setMessagePopup call; for
	 * example, users 4 and 9 both on message 100 produce a single call for 100.
	 */
	private void recordAndCloseMessage(List<Long> userList, long msgId) {
		// 需要关闭的msgId 与 userId
		Map<String, List<Long>> sendHistoryMap = new HashMap<>(0);
		for (Long userId : userList) {
			boolean isUpdate = false;
			String historyMsgId = MsgCacheUtil.getString(getSendRecordKey(userId));
			if (StringUtils.isNotEmpty(historyMsgId) && !historyMsgId.equals(msgId + "")) {
				//发送ignore
				NotificationServiceHelper.sendIgnoreNotification(userId+"", historyMsgId);
				//清除缓存
				NotificationClientCache.removeNotification(userId+"", historyMsgId);
				List<Long> userIds = sendHistoryMap.get(historyMsgId);
				if (userIds == null) {
					userIds = new ArrayList<>(10);
				}
				userIds.add(userId);
				sendHistoryMap.put(historyMsgId, userIds);
				isUpdate = true;
			}
			if (historyMsgId == null || isUpdate) {
				MsgCacheUtil.putCache(getSendRecordKey(userId), String.valueOf(msgId), 1, TimeUnit.DAYS);
			}
		}
		for (Map.Entry<String, List<Long>> entry : sendHistoryMap.entrySet()) {
			String hisMsgId = entry.getKey();
			List<Long> userIds = entry.getValue();
			IMessageCenterService messageCenterService = ServiceFactory.getService(IMessageCenterService.class);
			messageCenterService.setMessagePopup(Long.valueOf(hisMsgId), userIds, false);
		}
	}

	private String getSendRecordKey(Long userId) {
		return "SendRecord_CENTER_NEW" + userId;
	}
}

/*
 * Handles button clicks on a message notification for the current user, using the notification id
 * parsed as the long message id. Closing the notification clears its popup flag in the message
 * center. The ok and ignore buttons mark the message read. The detail button marks it read, then
 * opens either the URL that BaseMessageShowCenter cached for the message or the workflow message
 * center.
 */
package kd.bos.message.op;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AppMetadataCache;
import kd.bos.form.IFormView;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.util.MsgCacheUtil;
import kd.bos.notification.AbstractNotificationClick;
import kd.bos.notification.NotificationClientCache;
import kd.bos.notification.events.ButtonClickEventArgs;
import kd.bos.portal.util.OpenPageUtils;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.notification.NotificationServiceHelper;
import kd.bos.workflow.message.api.IMessageCenterService;

/**
 * 公告消息通知操作
 */
public class MsgNoticeClick extends AbstractNotificationClick {

	private static final String WF_TASKCENTERHOME = "wf_msg_center";

	private static Log logger = LogFactory.getLog(MsgNoticeClick.class);

	@Override
	public void closeCallBack() {
		super.closeCallBack();
		String msgId = getNotificationId();
		Long userId = RequestContext.get().getCurrUserId();
		IMessageCenterService messageCenterService = ServiceFactory.getService(IMessageCenterService.class);
		// Only the popup flag is cleared here; the read state is left unchanged.
		messageCenterService.setMessagePopup(Long.valueOf(msgId), Collections.singletonList(userId), false);

	}

	public void buttonClick(ButtonClickEventArgs e) {

		String msgId = getNotificationId();
		String key = e.getButtonKey();
		switch (key) {
			case "ignore":
			// Both keys share the same read-marking; any other key does nothing.
			case "btnok": {
				// 已读
				setMsgReadState(msgId);
				break;
			}
			case "detail": {
				//需要跳转
				showDetail(msgId);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Marks the message read for the current user, then tells that user's clients to drop the
	 * notification and removes it from the client notification cache so it does not come back.
	 */
	private void setMsgReadState(String msgId) {
		Long userId = RequestContext.get().getCurrUserId();
		if (msgId != null) {
			IMessageCenterService messageCenterService = ServiceFactory.getService(IMessageCenterService.class);
			messageCenterService.setMsgReadState(Long.valueOf(msgId), Collections.singletonList(userId));
			NotificationServiceHelper.sendIgnoreNotification(userId + "", msgId);
			NotificationClientCache.removeNotification(userId+"",msgId);
		}

	}

	private void showDetail(String msgId) {

		IFormView formView = this.getFormView();
		if (formView == null) {
			logger.info("MsgNoticeClick--showDetail--formView is null");
			return;
		}
		setMsgReadState(msgId);
		// The key matches the one BaseMessageShowCenter writes when the message has a URL. That
		// entry lasts one day, so after that the message center is opened instead.
		String url = MsgCacheUtil.getString("prompteUrl_" + msgId);
		if (StringUtils.isNotEmpty(url)) {
			logger.info(String.format("MsgNoticeClick--showDetail--2 msgId:%s, url:%s", msgId, url));
			formView.openUrl(url);

		} else {
			// 打开任务中心
			if (formView.getMainView() == null) {
				formView.openUrl("?formId=" + WF_TASKCENTERHOME);
			} else {
				Map<String, Object> map = new HashMap<>();

				map.put("view", this.getFormView());
				map.put("appmainnumber", WF_TASKCENTERHOME);
				map.put("appname", AppMetadataCache.getAppInfo("wftask").getName());
				Map<String, Object> customparameters = new HashMap<>(2);
				customparameters.put("tabType", 2);
				customparameters.put("messageId", Long.valueOf(msgId));
				map.put("customparameters", customparameters);
				OpenPageUtils.openApp("wftask", null, map, formView);
			}
		}

	}
}

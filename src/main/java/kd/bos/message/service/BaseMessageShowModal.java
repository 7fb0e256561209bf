/*
 * Shows a message as a modal form on every WebSocket session of each recipient and closes the
 * modals left open for that user by the previous send. send first checks whether the message id
 * exists in msg_notice. Notices share one form parameter that carries only the message id; other
 * messages get a form built per session, with title and content in that session's language. Each
 * session receives a showForm action. The session-to-page map gathered for each user then drives
 * recordAndCloseMessage, which clears the old message's popup flag, closes the previously recorded
 * pages and stores the new map.
 */
package kd.bos.message.service;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.basmsg.api.MessageInfo;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.message.PushMessage;
import kd.bos.dataentity.message.PushMessageRange;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.util.MsgCacheUtil;
import kd.bos.message.util.MsgLocalCacheUtils;
import kd.bos.message.util.MsgSessionUtil;
import kd.bos.message.utils.BaseMessageUtils;
import kd.bos.mvc.FormConfigFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.util.ILocalStringUtil;
import kd.bos.pushservice.PushMessagePublisher;
import kd.bos.pushservice.WebSocketIdReader;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.session.SessionDAOFactory;
import kd.bos.workflow.message.api.IMessageCenterService;

/**
 * desc: 模态通知
 */
@Deprecated
public class BaseMessageShowModal implements BaseMessageShow {

	private static Log logger = LogFactory.getLog(BaseMessageShowModal.class);


	private static BaseMessageShow instance = new BaseMessageShowModal();


	public static BaseMessageShow getInstance(){
		return  instance;
	}

	@Override
	public void send(MessageInfo message) {
		logger.info("sendMsg start");
		List<Long> userList = message.getUserList();
		BaseMessageUtils.setDefaultLang(message);
		long msgId = message.getId();
		String accountId = RequestContext.get().getAccountId();
		String msgIdStr = msgId + "";
		// Set before the user loop and removed after it; if the entry disappears in the meantime,
		// the remaining users are skipped.
		MsgLocalCacheUtils.put(msgIdStr, "true");
		FormShowParameter fsp = null;
		boolean isMsgNotice = isMsgNotice(msgId);

		String pageId = "";
		if (isMsgNotice) {
			fsp = buildNoticeFormShowParameter(msgId);
			pageId = fsp.getPageId();
		}
		for (Long userId : userList) {

			Object data = MsgLocalCacheUtils.get(msgIdStr);
			if (data == null) {
				logger.info("send msg interrupt");
				break;
			}
			Map<String,String> userFormMap = new HashMap<>(16);
			String[] sessionIds = WebSocketIdReader.getWSSessionIdByUser(accountId,userId.toString());
			if (sessionIds != null && sessionIds.length > 0) {
				for (int i = 0; i < sessionIds.length; i++) {
					String sessionId = sessionIds[i];

					String lang = SessionDAOFactory.getSessionDAO(sessionId).getAttribute("language");
					if (!isMsgNotice) {
						fsp = buildActivityFormShowParameter(message, lang);
					}else {
						// The shared notice parameter gets a page id per user and session index.
						// For example, base page abc, user 7 and the second session give abc_7_1,
						// so each modal can be closed on its own.
						fsp.setPageId(String.format("%s_%s_%s",pageId,userId,i));
					}
					fsp.setSessionId(sessionId);
					Map<String, Object> config = FormConfigFactory.createConfig(fsp);
					config.remove("watermark");
					config.put("sessionId", sessionId);

					if (StringUtils.isNotEmpty(lang)) {
						config.put("lang", lang);
					}

					// The page id is read back from the created config and recorded per session,
					// so closeForm can later close this exact window.
					String currPageId = (String)config.get("pageId");
					userFormMap.put(sessionId,currPageId);

					String msg = MsgSessionUtil.buildWebSocketAction("showForm", config);
					PushMessage pushMessage = new PushMessage(PushMessageRange.Session, sessionId, msg);
					PushMessagePublisher.sendPushMessage(pushMessage);
				}
			}
			// Users with no open session record nothing, so their earlier modal stays open and
			// their records do not change.
			if (!userFormMap.isEmpty()) {
				recordAndCloseMessage(userId, msgIdStr,userFormMap);
				MsgCacheUtil.putCache(msgIdStr,userFormMap, 1, TimeUnit.DAYS);
			}

		}

		logger.info("sendMsg end");
		MsgLocalCacheUtils.remove(msgIdStr);
	}

	private boolean isMsgNotice(long msgId){
		QFilter qFilter = new QFilter("messageid","=",msgId);
		return QueryServiceHelper.exists("msg_notice",new QFilter[]{qFilter});
	}

	private FormShowParameter buildNoticeFormShowParameter(long msgId) {
		FormShowParameter fsp = new FormShowParameter();
		fsp.setFormId("msg_notice_modal");
		fsp.getOpenStyle().setShowType(ShowType.Modal);
		Map<String, Object> map = new HashMap<>(16);

		map.put("msgId", msgId);
		map.put("isMsgNotice", true);

		//参数
		fsp.setCustomParams(map);
		fsp.setShowTitle(false);
		fsp.setShowClose(false);
		return fsp;
	}

	private FormShowParameter buildActivityFormShowParameter(MessageInfo message, String lang) {
		long msgId = message.getId();
		String url = message.getUrl();
		String title = message.getTitle();
		String content = message.getContent();
		ILocaleString messageTitle = message.getMessageTitle();
		ILocaleString messageContent = message.getMessageContent();

		String finalTitle = ILocalStringUtil.getValueByLang(messageTitle, lang, ILocalStringUtil.DEFAULT_SORT, title);
		String finalContent = ILocalStringUtil.getValueByLang(messageContent, lang, ILocalStringUtil.DEFAULT_SORT, content);

		FormShowParameter fsp = new FormShowParameter();
		fsp.setFormId("msg_notice_modal");
		fsp.getOpenStyle().setShowType(ShowType.Modal);
		Map<String, Object> map = new HashMap<>(16);
		map.put("message", finalContent);
		map.put("title", finalTitle);
		map.put("msgId", msgId);
		if (StringUtils.isNotEmpty(url)) {
			map.put("url", url);
		}

		//参数
		fsp.setCustomParams(map);
		fsp.setShowTitle(false);
		fsp.setShowClose(false);
		return fsp;
	}

	/**
	 * Sends closeWindow to every session and page recorded for the user by the previous send, then
	 * replaces that record with formMap for one day.
	 */
	private void closeForm(Long userId, Map<String,String> formMap) {

		String key = getSendRecordKey(userId);
		Map<String,String> msgFormCache = MsgCacheUtil.getAll(key);
		logger.info("BaseMessageShowModal--closeForm sessionInfo:"+ SerializationUtils.toJsonString(msgFormCache));
		if (msgFormCache != null) {
			msgFormCache.forEach((sessionId, pageId) -> {
				Map<String, Object> pageMap = new HashMap<>(16);
				pageMap.put("pageId", pageId);
				String msg = MsgSessionUtil.buildWebSocketAction("closeWindow", pageMap);
				PushMessage pushMessage = new PushMessage(PushMessageRange.Session, sessionId, msg);
				PushMessagePublisher.sendPushMessage(pushMessage);
			});
		}
		MsgCacheUtil.remove(key);
		MsgCacheUtil.putCache(key, formMap, 1, TimeUnit.DAYS);

	}

	/**
	 * The MSG_ record holds the id of the last message shown to the user, and an earlier,
	 * different id gets its popup flag cleared. closeForm runs whether or not the id changed, so
	 * the pages recorded by the previous send are always closed before the id record is updated.
	 */
	private void recordAndCloseMessage(Long userId, String msgId,Map<String,String> formMap) {

		String msgIdCache = MsgCacheUtil.getString(getMsgRecordKey(userId));
		if(StringUtils.isNotEmpty(msgIdCache) && !msgIdCache.equals(msgId)){
			IMessageCenterService messageCenterService = ServiceFactory.getService(IMessageCenterService.class);
			messageCenterService.setMessagePopup(Long.valueOf(msgIdCache), Collections.singletonList(userId), false);
			logger.info(String.format("BaseMessageShowModal--setMessagePopup, userId:%s, msgId:%s",userId,msgIdCache));
		}

		closeForm(userId,formMap);
		MsgCacheUtil.putCache(getMsgRecordKey(userId), msgId, 1, TimeUnit.DAYS);
	}

	/**
	 * Two key families are kept per user: this one holds the last message id, and getSendRecordKey
	 * holds the session-to-page map.
	 */
	private String getMsgRecordKey(Long userId) {
		return "SendRecord_CENTER_MSG_" + userId;
	}


	private String getSendRecordKey(Long userId) {
		return "SendRecord_CENTER_" + userId;
	}


}

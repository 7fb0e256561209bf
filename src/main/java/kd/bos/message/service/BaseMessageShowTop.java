/*
 * Shows a message as a popup notification in the recipients' open sessions, with one notification
 * per session language. send caches the message URL, then builds a localized body with a detail
 * button for each language group and passes that group's sessions to the notification helper.
 * After sending, it stores each recipient's latest popup message id in the cache and switches off
 * the popup of the message stored before it.
 */
package kd.bos.message.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.bos.basmsg.api.MessageInfo;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.util.MsgCacheUtil;
import kd.bos.message.util.MsgSessionUtil;
import kd.bos.message.utils.BaseMessageUtils;
import kd.bos.notification.IconType;
import kd.bos.notification.NotificationBody;
import kd.bos.notification.NotificationFormInfo;
import kd.bos.notification.NotificationLevel;
import kd.bos.portal.util.ILocalStringUtil;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.notification.NotificationServiceHelper;
import kd.bos.util.StringUtils;
import kd.bos.workflow.message.api.IMessageCenterService;

public class BaseMessageShowTop implements BaseMessageShow {

    private static Log logger = LogFactory.getLog(BaseMessageShowTop.class);
    /**
     * Eagerly created singleton returned by getInstance; the class keeps no per-send fields, so
     * callers share this one instance.
     */
    private static BaseMessageShow instance = new BaseMessageShowTop();

    public static BaseMessageShow getInstance() {
        return instance;
    }

    @Override
    public void send(MessageInfo message) {
        List<Long> userList = message.getUserList();
        String title = message.getTitle();
        BaseMessageUtils.setDefaultLang(message);
        long msgId = message.getId();
        LocaleString ls = ResManager.getLocaleString("查看详情", "BaseMessageServiceImpl_1", "bas-mservice-message");
        String url = message.getUrl();
        if (StringUtils.isNotEmpty(url)) {
            setUrlCache(msgId, url);
        }
        int duration = message.getDuration();
        BaseMessageUtils.initMsgContent(message, true);
        Map<String, Map<String, List<String>>> userSessionMap = MsgSessionUtil.getUserSessionLangGroupInfo(userList, message.isToAll());
        // Each entry pairs a language code with its user-to-session map, so each language group
        // gets one body in its own language.
        userSessionMap.forEach((lang, userSessionIdsMap) -> {
            NotificationBody notificationBody = buildNotificationBody(message, lang, title, ls, NotificationLevel.important);
            notificationBody.setIconType(IconType.Info.toString());
            notificationBody.setDuration(duration);

            NotificationFormInfo notificationFormInfo = new NotificationFormInfo();
            notificationFormInfo.setNotification(notificationBody);
            NotificationServiceHelper.sendNotificationByLang(userSessionIdsMap, notificationFormInfo, lang);
        });
        // Runs after every language group is sent and walks userList, not the session map, so
        // recipients with no open session still get their record updated.
        recordAndCloseMessage(userList, msgId);
    }

    /**
     * The body for one language group: app, message id as notification id, title and content in
     * that language, click class and a detail button, at the given level.
     */
    static NotificationBody buildNotificationBody(MessageInfo message, String lang, String title, LocaleString ls, NotificationLevel level) {
        NotificationBody notificationBody = new NotificationBody();
        notificationBody.setAppId("bos");
        // If the localized title has no value for this language, the plain title read before
        // setDefaultLang is used instead; content falls back the same way to getContent().
        notificationBody.setTitle(ILocalStringUtil.getValueByLang(message.getMessageTitle(), lang, ILocalStringUtil.DEFAULT_SORT, title));
        notificationBody.setContent(ILocalStringUtil.getValueByLang(message.getMessageContent(), lang, ILocalStringUtil.DEFAULT_SORT, message.getContent()));
        // The message id becomes the notification id as text, so message 1001 is sent as
        // "1001".
        notificationBody.setNotificationId(message.getId() + "");
        notificationBody.setLevel(level.getLevel());
        notificationBody.setClickClassName(message.getClickClassName());
        // The resource string is resolved once outside the loop; only its per-language value
        // is picked here.
        String buttonName = ls.get(lang);

        NotificationBody.ButtonInfo detailButton = new NotificationBody.ButtonInfo();
        detailButton.setKey("detail");
        detailButton.setText(buttonName);
        notificationBody.addButtonInfo(detailButton);
        return notificationBody;
    }

    /**
     * Only the first URL cached for a message id is kept; a later send with a different URL leaves
     * the existing entry, which expires one day after it was written.
     */
    private void setUrlCache(long msgId, String url) {
        String urlCache = MsgCacheUtil.getString(getUrlKey(msgId));
        if (urlCache == null) {
            logger.info("BaseMessageShowTop--msgId:" + msgId + "--url:" + url);
            MsgCacheUtil.putCache(getUrlKey(msgId), url, 1, TimeUnit.DAYS);
        }
    }

    private String getUrlKey(long msgId) {
        return "prompteUrl_" + msgId;
    }

    /**
     * 记录上次发送的消息，关闭历史消息气泡
     */
    private void recordAndCloseMessage(List<Long> userList, long msgId) {
        // For example, if the cache holds "1000" and msgId is 1001, popup 1000 is switched off for
        // that user and "1001" is stored. Resending 1001 closes nothing and only restarts the
        // one-day expiry.
        for (Long userId : userList) {
            String msgIdCache = MsgCacheUtil.getString(getSendRecordKey(userId));
            // 缓存有上一条消息，关闭消息气泡
            if (StringUtils.isNotEmpty(msgIdCache) && !msgIdCache.equals(msgId + "")) {
                // 关闭消息
                ServiceFactory.getService(IMessageCenterService.class).setMessagePopup(Long.valueOf(msgIdCache), Collections.singletonList(userId), false);
            }
            // 缓存记录新消息,一天自动失效
            MsgCacheUtil.putCache(getSendRecordKey(userId), msgId + "", 1, TimeUnit.DAYS);
        }
    }

    /**
     * Per-user key, kept apart from the per-message URL keys by its prefix.
     */
    private String getSendRecordKey(Long userId) {
        return "SendRecord_TOP_" + userId;
    }

}

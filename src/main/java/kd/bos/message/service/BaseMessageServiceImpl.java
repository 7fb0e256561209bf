/*
 * Validates a MessageInfo, resolves its recipients and hands it to the sender that matches its
 * show type. Activity messages and unknown show types are dropped silently, and a zero id raises
 * KDException. Recipients become the online users when the message goes to everyone or to more
 * than 10000 named users. Send failures are logged and swallowed.
 */
package kd.bos.message.service;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kd.bos.basmsg.api.IBaseMessageService;
import kd.bos.basmsg.api.MessageInfo;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.message.enums.ShowPosition;
import kd.bos.message.factory.BaseMessageShowFactory;
import kd.bos.message.util.MsgSessionUtil;
import kd.bos.message.utils.BaseMessageUtils;
import kd.bos.util.StringUtils;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 消息服务提供
 */
public class BaseMessageServiceImpl implements IBaseMessageService {

    private static Log logger = LogFactory.getLog(BaseMessageServiceImpl.class);

    /**
     * showMessage 展示方式
     * @param message
     */
    @Override
    public void showMessage(MessageInfo message) {
        logger.info("BaseMessageServiceImpl--show message param:" + JSONObject.toJSONString(message));

        BaseMessageUtils.setDefaultLang(message);
        String msgType = message.getMsgType();
        if ("activity".equals(msgType)) {
            return;
        }

        long msgId = message.getId();
        if (msgId == 0L) {
            throw new KDException(new ErrorCode("showMessage error", "msgId:" + msgId));
        }

        String showType = message.getShowType();
        ShowPosition showPosition = ShowPosition.getShowPosition(showType);
        // Checked here so that an unknown type returns quietly instead of reaching the factory,
        // which would throw.
        if (showPosition == null) {
            return;
        }

        //>1W  在线人员
        List<Long> userList = message.getUserList();
        boolean isToAll = message.isToAll();
        if (isToAll) {
            userList = MsgSessionUtil.getOnLineUserIds();
        } else {
            // Lists of 10000 or fewer users are kept as given, offline users included; only larger
            // lists are reduced to online users.
            if (userList != null && userList.size() > 10000) {
                userList = filterOnlineUser(userList);
            }
        }
        if (CollectionUtils.isEmpty(userList)) {
            return;
        }
        message.setUserList(userList);

        String clickClassName = message.getClickClassName();
        // Defaults to MsgNoticeClick, so that class handles the notification's button presses and
        // close.
        if (StringUtils.isEmpty(clickClassName)) {
            message.setClickClassName("kd.bos.message.op.MsgNoticeClick");
        }
        BaseMessageShow baseMessageShow = BaseMessageShowFactory.getImplByShowType(showType);

        try {
            baseMessageShow.send(message);
        } catch (Exception e) {
            logger.info("BaseMessageServiceImpl--send message", e);
        }
    }

    // 过滤用户集合，只保留在线用户
    private List<Long> filterOnlineUser(List<Long> userList) {
        List<Long> onLineUserIds = MsgSessionUtil.getOnLineUserIds();
        List<Long> filterUserIds = new ArrayList<>(0);
        Set<Long> userIdSet = new HashSet<>(onLineUserIds);
        for (Long userId : userList) {
            if (userIdSet.contains(userId)) {
                filterUserIds.add(userId);
            }
        }
        return filterUserIds;
    }
}

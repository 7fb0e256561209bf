/*
 * Reads the open WebSocket sessions of the current account: who is online, and each user's
 * sessions grouped by the session's language. Also builds the action text pushed to a session.
 */
package kd.bos.message.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.pushservice.WebSocketIdReader;
import kd.bos.session.SessionDAOFactory;

public class MsgSessionUtil {

	public static List<Long> getOnLineUserIds() {
		return WebSocketIdReader.getOnlineUserIds(RequestContext.get().getAccountId()).stream().map(Long::valueOf).collect(Collectors.toList());
	}

	/**
	 * &lt;language, &lt;user id, session ids&gt;&gt; of the users' open sessions; users with no
	 * session are left out.
	 */
	public static Map<String, Map<String, List<String>>> getUserSessionLangGroupInfo(List<Long> users, boolean isToAll) {
		String accountId = RequestContext.get().getAccountId();
		Map<String, Map<String, List<String>>> langGroups = new LinkedHashMap<>();
		for (Long userId : users) {
			for (String sessionId : WebSocketIdReader.getWSSessionIdByUser(accountId, userId.toString())) {
				String lang = SessionDAOFactory.getSessionDAO(sessionId).getAttribute("language");
				langGroups.computeIfAbsent(lang, k -> new LinkedHashMap<>()).computeIfAbsent(userId.toString(), k -> new ArrayList<>()).add(sessionId);
			}
		}
		return langGroups;
	}

	public static String buildWebSocketAction(String action, Map<String, Object> params) {
		Map<String, Object> msg = new LinkedHashMap<>();
		msg.put("action", action);
		msg.put("params", params);
		return SerializationUtils.toJsonString(msg);
	}
}

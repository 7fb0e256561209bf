// Stand-in for the platform's WebSocketIdReader: finds the open WebSocket sessions in the session store.
package kd.bos.pushservice;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.session.SessionDAOFactory;

public class WebSocketIdReader {

	/** What the platform does when a user's client opens a WebSocket. */
	public static void openSession(String accountId, String userId, String sessionId, String lang) {
		SessionDAOFactory.SessionDAO session = SessionDAOFactory.getSessionDAO(sessionId);
		session.setAttribute("accountId", accountId);
		session.setAttribute("userId", userId);
		session.setAttribute("language", lang);
	}

	public static String[] getWSSessionIdByUser(String accountId, String userId) {
		return SessionDAOFactory.getSessions().entrySet().stream()
				.filter(e -> accountId.equals(e.getValue().getAttribute("accountId")) && userId.equals(e.getValue().getAttribute("userId")))
				.map(e -> e.getKey()).toArray(String[]::new);
	}

	public static List<String> getOnlineUserIds(String accountId) {
		return SessionDAOFactory.getSessions().values().stream()
				.filter(s -> accountId.equals(s.getAttribute("accountId")))
				.map(s -> s.getAttribute("userId")).distinct().collect(Collectors.toList());
	}
}

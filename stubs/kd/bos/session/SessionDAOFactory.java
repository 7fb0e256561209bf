// Stand-in for the platform's session store: the attributes of each open session, kept in memory.
package kd.bos.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class SessionDAOFactory {

	private static final Map<String, SessionDAO> sessions = new LinkedHashMap<>();

	public static synchronized SessionDAO getSessionDAO(String sessionId) {
		return sessions.computeIfAbsent(sessionId, id -> new SessionDAO());
	}

	public static synchronized Map<String, SessionDAO> getSessions() {
		return new LinkedHashMap<>(sessions);
	}

	public static class SessionDAO {

		private final Map<String, String> attributes = new LinkedHashMap<>();

		public String getAttribute(String name) { return attributes.get(name); }
		public void setAttribute(String name, String value) { attributes.put(name, value); }
	}
}

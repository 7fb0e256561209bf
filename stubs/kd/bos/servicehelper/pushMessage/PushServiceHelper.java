// Stand-in for the platform's PushServiceHelper: prints each WebSocket action instead of pushing it.
package kd.bos.servicehelper.pushMessage;

import java.util.Arrays;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;

public class PushServiceHelper {

	public static void sendWebSocketActionBySession(String action, Map<String, Object> param, String[] sessionIds) {
		System.out.println("sendWebSocketActionBySession " + action + " " + Arrays.toString(sessionIds) + " " + SerializationUtils.toJsonString(param));
	}
}

/*
 * In-process values by key: the send flag that the push loops check.
 */
package kd.bos.message.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgLocalCacheUtils {

	private static final Map<String, Object> cache = new ConcurrentHashMap<>();

	public static void put(String key, Object value) {
		cache.put(key, value);
	}

	public static Object get(String key) {
		return cache.get(key);
	}

	public static void remove(String key) {
		cache.remove(key);
	}
}

/*
 * The module's cache that lasts across requests: texts and maps by key, each gone once its time is
 * up.
 */
package kd.bos.message.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class MsgCacheUtil {

	private static final Map<String, Object[]> cache = new ConcurrentHashMap<>();

	public static String getString(String key) {
		return (String) get(key);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, String> getAll(String key) {
		return (Map<String, String>) get(key);
	}

	/**
	 * value is a String or a Map&lt;String, String&gt;.
	 */
	public static void putCache(String key, Object value, long timeout, TimeUnit unit) {
		cache.put(key, new Object[] {value, System.currentTimeMillis() + unit.toMillis(timeout)});
	}

	public static void remove(String key) {
		cache.remove(key);
	}

	private static Object get(String key) {
		Object[] entry = cache.get(key);
		if (entry != null && (long) entry[1] <= System.currentTimeMillis()) {
			cache.remove(key, entry);
			return null;
		}
		return entry == null ? null : entry[0];
	}
}

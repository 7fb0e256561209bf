// Stand-in for the platform's QueryServiceHelper: queries rows of an entity kept in memory.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

	private static final Map<String, List<Map<String, Object>>> rows = new ConcurrentHashMap<>();

	public static void addRow(String entityName, Map<String, Object> row) {
		rows.computeIfAbsent(entityName, k -> new CopyOnWriteArrayList<>()).add(row);
	}

	public static boolean exists(String entityName, QFilter[] filters) {
		// Rows come only from addRow, not a database, and any filter other than "=" throws.
		return rows.getOrDefault(entityName, List.of()).stream().anyMatch(row -> Arrays.stream(filters).allMatch(f -> f.test(row)));
	}
}

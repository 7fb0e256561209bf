// Stand-in for the platform's QFilter: a condition on one property of a row.
package kd.bos.orm.query;

import java.util.Map;
import java.util.Objects;

public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	public boolean test(Map<String, Object> row) {
		if (!"=".equals(cp)) {
			throw new UnsupportedOperationException(cp);
		}
		return Objects.equals(value, row.get(property));
	}
}

// Stand-in for the platform's ILocaleString: texts keyed by language code.
package kd.bos.dataentity.entity;

import java.util.Map;

public interface ILocaleString extends Map<String, String> {

	String DEFAULT_LANG = "zh_CN";

	default String getDefaultItem() {
		return get(DEFAULT_LANG);
	}

	default void setDefaultItem(String text) {
		put(DEFAULT_LANG, text);
	}
}

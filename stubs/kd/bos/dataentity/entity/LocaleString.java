// Stand-in for the platform's LocaleString: a text per language with a default one.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> implements ILocaleString {

	public LocaleString() {
	}

	public LocaleString(String defaultText) {
		setDefaultItem(defaultText);
	}

	/** The text for lang, else the default one. */
	public String get(String lang) {
		String text = super.get(lang);
		return text != null ? text : getDefaultItem();
	}
}

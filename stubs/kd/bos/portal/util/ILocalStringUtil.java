// Stand-in for the platform's ILocalStringUtil: picks a localized value for a language.
package kd.bos.portal.util;

import kd.bos.dataentity.entity.ILocaleString;

import org.apache.commons.lang3.StringUtils;

public class ILocalStringUtil {

	public static final String DEFAULT_SORT = ILocaleString.DEFAULT_LANG;

	/** The value for lang, else the fallback. */
	public static String getValueByLang(ILocaleString localeString, String lang, String sort, String fallback) {
		String value = localeString == null ? null : localeString.get(lang);
		return StringUtils.isEmpty(value) ? fallback : value;
	}
}

// Stand-in for the platform's resource manager: with no translations loaded, a resource is its default text.
package kd.bos.dataentity.resource;

import kd.bos.dataentity.entity.LocaleString;

public class ResManager {

	public static LocaleString getLocaleString(String text, String resourceId, String project) {
		return new LocaleString(text);
	}
}

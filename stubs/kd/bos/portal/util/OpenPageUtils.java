// Stand-in for the platform's OpenPageUtils: prints the app it would open.
package kd.bos.portal.util;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.IFormView;

public class OpenPageUtils {

	public static void openApp(String appId, String pageId, Map<String, Object> params, IFormView view) {
		Map<String, Object> shown = new HashMap<>(params);
		shown.remove("view");
		System.out.println("openApp " + appId + " " + SerializationUtils.toJsonString(shown));
	}
}

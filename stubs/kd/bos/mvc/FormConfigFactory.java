// Stand-in for the platform's FormConfigFactory: the client config of a form is the map of its parameter's settings.
package kd.bos.mvc;

import java.util.Map;

import com.alibaba.fastjson2.JSON;

import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.form.FormShowParameter;

public class FormConfigFactory {

	public static Map<String, Object> createConfig(FormShowParameter fsp) {
		fsp.getPageId();
		return JSON.parseObject(SerializationUtils.toJsonString(fsp));
	}
}

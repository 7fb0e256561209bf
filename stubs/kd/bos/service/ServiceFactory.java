// Stand-in for the platform's ServiceFactory: creates a service's implementation by its class name.
package kd.bos.service;

import java.util.Map;

public class ServiceFactory {

	private static final Map<String, String> implClassNames = Map.of(
			"kd.bos.basmsg.api.IBaseMessageService", "kd.bos.message.service.BaseMessageServiceImpl",
			"kd.bos.workflow.message.api.IMessageCenterService", "kd.bos.workflow.message.api.IMessageCenterService$PrintingService");

	public static <T> T getService(Class<T> type) {
		try {
			// Only the two mapped interfaces resolve; any other type throws NullPointerException
			// here.
			return type.cast(Class.forName(implClassNames.get(type.getName())).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no service for " + type.getName(), e);
		}
	}
}

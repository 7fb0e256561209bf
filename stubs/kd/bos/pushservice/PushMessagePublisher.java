// Stand-in for the platform's push publisher: prints each push instead of sending it.
package kd.bos.pushservice;

import kd.bos.dataentity.message.PushMessage;
import kd.bos.dataentity.serialization.SerializationUtils;

public class PushMessagePublisher {

	public static void sendPushMessage(PushMessage pushMessage) {
		System.out.println("sendPushMessage " + SerializationUtils.toJsonString(pushMessage));
	}
}

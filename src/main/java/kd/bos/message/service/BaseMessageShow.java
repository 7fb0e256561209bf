/*
 * A way of showing a message to its recipients.
 */
package kd.bos.message.service;

import kd.bos.basmsg.api.MessageInfo;

public interface BaseMessageShow {

	void send(MessageInfo message);
}

// Stand-in for the platform's message center service, with an implementation that prints each call.
package kd.bos.workflow.message.api;

import java.util.List;

public interface IMessageCenterService {

	void setMessagePopup(Long msgId, List<Long> userIds, boolean popup);

	void setMsgReadState(Long msgId, List<Long> userIds);

	class PrintingService implements IMessageCenterService {

		@Override
		public void setMessagePopup(Long msgId, List<Long> userIds, boolean popup) {
			System.out.println("setMessagePopup " + msgId + " " + userIds + " " + popup);
		}

		@Override
		public void setMsgReadState(Long msgId, List<Long> userIds) {
			System.out.println("setMsgReadState " + msgId + " " + userIds);
		}
	}
}

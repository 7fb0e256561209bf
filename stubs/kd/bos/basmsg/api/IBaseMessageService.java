// Stand-in for the platform's IBaseMessageService: the service the module implements.
package kd.bos.basmsg.api;

public interface IBaseMessageService {

	void showMessage(MessageInfo message);
}

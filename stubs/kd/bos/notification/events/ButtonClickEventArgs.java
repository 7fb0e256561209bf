// Stand-in for the platform's ButtonClickEventArgs: which button of a notification was pressed.
package kd.bos.notification.events;

public class ButtonClickEventArgs {

	private final String buttonKey;

	public ButtonClickEventArgs(String buttonKey) {
		this.buttonKey = buttonKey;
	}

	public String getButtonKey() { return buttonKey; }
}

// Stand-in for the platform that loads this module: reads commands from standard input, one a line,
// and runs each through the module as the platform would (see README.md).
package kd.bos.example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.basmsg.api.IBaseMessageService;
import kd.bos.basmsg.api.MessageInfo;
import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.message.service.BaseMessageShowModal;
import kd.bos.notification.AbstractNotificationClick;
import kd.bos.notification.NotificationFormInfo;
import kd.bos.notification.NotificationClientCache;
import kd.bos.notification.events.ButtonClickEventArgs;
import kd.bos.pushservice.WebSocketIdReader;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.QueryServiceHelper;

public class MessageConsole {

	public static void main(String[] args) throws IOException {
		RequestContext.get().setAccountId("example");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			try {
				run(line.trim());
			} catch (Exception e) {
				System.out.println("error " + e);
			}
		}
	}

	public static void run(String line) throws ReflectiveOperationException {
		String[] words = line.split("\\s+");
		switch (words[0]) {
			case "session":
				WebSocketIdReader.openSession(RequestContext.get().getAccountId(), words[2], words[1], words[3]);
				break;
			case "notice":
				QueryServiceHelper.addRow("msg_notice", Map.of("messageid", Long.valueOf(words[1])));
				break;
			case "show":
				ServiceFactory.getService(IBaseMessageService.class).showMessage(parse(line));
				break;
			case "modal":
				BaseMessageShowModal.getInstance().send(parse(line));
				break;
			case "click":
			case "close":
				click(words);
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + words[0]);
		}
	}

	private static MessageInfo parse(String line) {
		return JSON.parseObject(line.substring(line.indexOf(' ') + 1), MessageInfo.class);
	}

	/** What the platform does when a user presses a notification's button or closes it. */
	private static void click(String[] words) throws ReflectiveOperationException {
		NotificationFormInfo formInfo = NotificationClientCache.getNotificationFormInfo(words[1], words[2]);
		if (formInfo == null) {
			throw new IllegalStateException("no notification " + words[2] + " for user " + words[1]);
		}
		AbstractNotificationClick click = (AbstractNotificationClick) Class.forName(formInfo.getNotification().getClickClassName()).getDeclaredConstructor().newInstance();
		click.setNotificationId(words[2]);
		RequestContext.get().setCurrUserId(Long.parseLong(words[1]));
		boolean hasMainView = !(words.length > 4 && "nomain".equals(words[4]));
		click.setFormView(new IFormView() {
			@Override
			public void openUrl(String url) {
				System.out.println("openUrl " + url);
			}

			@Override
			public IFormView getMainView() {
				return hasMainView ? this : null;
			}
		});
		if ("close".equals(words[0])) {
			click.closeCallBack();
		} else {
			click.buttonClick(new ButtonClickEventArgs(words[3]));
		}
	}
}

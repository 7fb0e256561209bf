/*
 * Drives the message module through MessageConsole.run, one command line at a time, and checks
 * what the module prints and what it leaves in MsgCacheUtil. Standard output goes to a buffer for
 * the whole test, and each run call returns only its own part. Every test first opens WebSocket
 * sessions with "session <sessionId> <userId> <language>", then sends messages with "show" or
 * "modal" and presses or closes notifications with "click" and "close".
 */
package kd.bos.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.example.MessageConsole;
import kd.bos.exception.KDException;
import kd.bos.message.factory.BaseMessageShowFactory;
import kd.bos.message.util.MsgCacheUtil;

/**
 * Drives the module through the example start, as the platform joins it. The caches outlive a
 * test, so each test uses its own message and user ids.
 */
public class MessageJobsTest {

	/**
	 * Kept so tearDown can restore the real stream after setUp swaps it.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Collects everything printed while a test runs; run empties it before each batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		// RequestContext.get() hands back one shared instance, so this id stays in effect until
		// the next test sets its own. The session and online-user lookups are keyed by it, so
		// sessions opened in earlier tests are not found here.
		RequestContext.get().setAccountId(UUID.randomUUID().toString());
		// Auto-flush, so each println reaches the buffer before run reads it.
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void tearDown() {
		System.setOut(stdout);
	}

	/**
	 * An exception from any line stops the later lines and reaches the test, because
	 * MessageConsole.run does not catch. Only main catches and prints it.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			MessageConsole.run(line);
		}
		return out.toString();
	}

	/**
	 * The limit of -1 keeps trailing empty pieces, so pieces minus one is the number of
	 * occurrences. For example, "a,b," split on "," gives ["a","b",""], and 3 - 1 = 2.
	 * Pattern.quote makes characters such as "{" and "[" literal.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void centerSendsOneBodyPerLanguageWithOkOrDetailButton() throws Exception {
		run("session c1 11 zh_CN", "session c2 12 en_US");
		String ok = run("show {\"id\":1001,\"showType\":\"CENTER\",\"userList\":[11,12],\"title\":\"T\",\"messageTitle\":{\"en_US\":\"E\"}}");
		// One showNotification per language group. Here each of the two users has a session in a
		// different language.
		assertEquals(2, count(ok, "showNotification"));
		assertTrue(ok.contains("[c1] {\"notification\":[{\"appId\":\"bos\",\"buttonInfo\":[{\"key\":\"btnok\",\"style\":\"2\""));
		assertTrue(ok.contains("\"title\":\"T\"") && ok.contains("\"title\":\"E\""));
		// With a url, both bodies are expected to carry a detail button where the first message
		// had btnok.
		String detail = run("show {\"id\":1002,\"showType\":\"CENTER\",\"userList\":[11,12],\"title\":\"T\",\"url\":\"http://u\"}");
		assertEquals(2, count(detail, "{\"key\":\"detail\",\"style\":\"1\""));
	}

	@Test
	public void topSendsPopupPerLanguageWithoutMarkup() throws Exception {
		run("session t1 21 zh_CN", "session t2 22 en_US");
		// The removeHtml pattern <[^>]*> drops both "<b>" and "</b>", so "<b>x</b>y" is expected
		// to arrive as "xy".
		String text = run("show {\"id\":1101,\"showType\":\"TOP\",\"userList\":[21,22],\"title\":\"T\",\"content\":\"<b>x</b>y\",\"duration\":5}");
		// The payload has the inner shape built by getUserSessionLangGroupInfo: user id to that
		// user's session ids.
		assertTrue(text.contains("sendNotificationByLang zh_CN {\"21\":[\"t1\"]}"));
		assertTrue(text.contains("sendNotificationByLang en_US {\"22\":[\"t2\"]}"));
		assertEquals(2, count(text, "\"content\":\"xy\",\"duration\":5,\"iconType\":\"Info\",\"level\":1,\"notificationId\":\"1101\""));
	}

	@Test
	public void bottomRightSendsPerLanguageAndDetailOpensItsUrl() throws Exception {
		run("session b1 31 zh_CN", "session b2 32 en_US");
		String text = run("show {\"id\":1201,\"showType\":\"BOTTOM_RIGHT\",\"userList\":[31,32],\"title\":\"T\",\"url\":\"http://b\"}");
		assertEquals(2, count(text, "\"level\":2,\"notificationId\":\"1201\""));
		assertTrue(text.contains("sendNotificationByLang en_US {\"32\":[\"b2\"]}"));
		// The recipients are kept under the message id as a JSON array of user-id strings.
		assertEquals("[\"31\",\"32\"]", MsgCacheUtil.getString("1201"));
		// The console finds the notification registered for 1201, creates its click class and
		// presses detail as user 32. The url cached at send time is expected to be opened.
		assertTrue(run("click 32 1201 detail").contains("openUrl http://b"));
	}

	@Test
	public void modalShowsNoticePagesOrLocalizedForm() throws Exception {
		// Two sessions of the same user in two languages, plus a msg_notice row, which the 1301
		// modal should show as notice pages.
		run("session m1 41 zh_CN", "session m2 41 en_US", "notice 1301");
		String notice = run("modal {\"id\":1301,\"userList\":[41]}");
		// The quotes are escaped twice because the config is JSON inside a pushed JSON string. The
		// page id is expected to end in the user id and a running number: 0 for m1 and 1 for m2.
		assertTrue(notice.matches("(?s).*\\\\\"pageId\\\\\":\\\\\"\\w+_41_0\\\\\",\\\\\"sessionId\\\\\":\\\\\"m1.*"));
		assertTrue(notice.matches("(?s).*\\\\\"pageId\\\\\":\\\\\"\\w+_41_1\\\\\",\\\\\"sessionId\\\\\":\\\\\"m2.*"));
		// No msg_notice row for 1302, so the localized msg_notice_modal form is expected. The
		// zh_CN session gets the plain title "Hallo" and the en_US session gets "Hello".
		String form = run("modal {\"id\":1302,\"userList\":[41],\"title\":\"Hallo\",\"content\":\"c\",\"messageTitle\":{\"en_US\":\"Hello\"}}");
		assertTrue(form.contains("\\\"title\\\":\\\"Hallo\\\"},\\\"formId\\\":\\\"msg_notice_modal\\\",\\\"openStyle\\\":{\\\"showType\\\":\\\"Modal\\\"},\\\"pageId"));
		assertTrue(form.contains("\\\"title\\\":\\\"Hello\\\"}"));
	}

	@Test
	public void clickHandlesCloseOkIgnoreAndDetail() throws Exception {
		run("session k1 51 zh_CN", "session k2 52 zh_CN", "show {\"id\":1401,\"showType\":\"TOP\",\"userList\":[51,52],\"title\":\"T\"}");
		// Closing only clears the popup flag, and only for the user who closed it.
		assertEquals("setMessagePopup 1401 [51] false\n", run("close 51 1401"));
		assertEquals("setMsgReadState 1401 [51]\nsendIgnoreNotification 51 1401\n", run("click 51 1401 btnok"));
		assertEquals("setMsgReadState 1401 [52]\nsendIgnoreNotification 52 1401\n", run("click 52 1401 ignore"));
		// After btnok, user 51's copy of 1401 is expected to be dropped. The console then finds no
		// form info and throws IllegalStateException.
		try {
			run("click 51 1401 btnok");
			throw new AssertionError("notification not dropped");
		} catch (IllegalStateException expected) {
		}
		run("show {\"id\":1402,\"showType\":\"TOP\",\"userList\":[51,52],\"title\":\"T\"}");
		assertTrue(run("click 51 1402 detail").endsWith("openApp wftask {\"appmainnumber\":\"wf_msg_center\",\"appname\":\"wftask\",\"customparameters\":{\"messageId\":1402,\"tabType\":2}}\n"));
		// "nomain" makes getMainView return null, and the wf_msg_center form is then expected to
		// open by url instead of as an app.
		assertTrue(run("click 52 1402 detail nomain").endsWith("openUrl ?formId=wf_msg_center\n"));
		run("show {\"id\":1403,\"showType\":\"TOP\",\"userList\":[51],\"title\":\"T\",\"url\":\"http://d\"}");
		// With a url and no main view, the message's own url is opened.
		assertTrue(run("click 51 1403 detail nomain").endsWith("openUrl http://d\n"));
	}

	@Test
	public void showMessageDropsOrRejectsMessages() throws Exception {
		run("session r1 61 zh_CN");
		// An activity message and a MODAL show type through showMessage are both expected to print
		// nothing.
		assertEquals("", run("show {\"id\":1501,\"msgType\":\"activity\",\"showType\":\"TOP\",\"userList\":[61]}"));
		assertEquals("", run("show {\"id\":1502,\"showType\":\"MODAL\",\"userList\":[61]}"));
		try {
			// Id 0 is rejected with KDException.
			run("show {\"id\":0,\"showType\":\"TOP\",\"userList\":[61]}");
			throw new AssertionError("id 0 accepted");
		} catch (KDException expected) {
		}
		try {
			BaseMessageShowFactory.getImplByShowType("MODAL");
			throw new AssertionError("no sender for MODAL");
		} catch (KDException expected) {
		}
	}

	@Test
	public void recipientsAreOnlineUsersForAllOrOverTenThousand() throws Exception {
		run("session o1 71 zh_CN", "session o2 72 zh_CN");
		// With toAll, the recipients are the account's online users, 71 and 72. Both are zh_CN, so
		// they form one group.
		assertTrue(run("show {\"id\":1601,\"showType\":\"TOP\",\"toAll\":true,\"title\":\"T\"}").contains("{\"71\":[\"o1\"],\"72\":[\"o2\"]}"));
		// 72..10072 is 10001 ids. The cache is expected to hold only 72, the one id in the list
		// that is online; 71 is online but not listed.
		String many = LongStream.rangeClosed(72, 10072).mapToObj(String::valueOf).collect(Collectors.joining(","));
		run("show {\"id\":1602,\"showType\":\"BOTTOM_RIGHT\",\"title\":\"T\",\"userList\":[" + many + "]}");
		assertEquals("[\"72\"]", MsgCacheUtil.getString("1602"));
		// 72..10071 is exactly 10000 ids, which are expected to be kept whole. The comma count
		// plus one gives 10000.
		String tenThousand = LongStream.rangeClosed(72, 10071).mapToObj(String::valueOf).collect(Collectors.joining(","));
		run("show {\"id\":1603,\"showType\":\"BOTTOM_RIGHT\",\"title\":\"T\",\"userList\":[" + tenThousand + "]}");
		assertEquals(10000, count(MsgCacheUtil.getString("1603"), ",") + 1);
	}

	@Test
	public void previousMessageIsClosedUnlessSentAgain() throws Exception {
		run("session p1 81 zh_CN");
		run("show {\"id\":1701,\"showType\":\"CENTER\",\"userList\":[81],\"title\":\"T\"}");
		String center = run("show {\"id\":1702,\"showType\":\"CENTER\",\"userList\":[81],\"title\":\"T\"}");
		// A new CENTER message is expected to close the user's earlier one (1701): first an ignore
		// push, then its popup flag is cleared.
		assertTrue(center.contains("sendIgnoreNotification 81 1701\nsetMessagePopup 1701 [81] false\n"));
		// Sending the same id again closes nothing.
		assertFalse(run("show {\"id\":1702,\"showType\":\"CENTER\",\"userList\":[81],\"title\":\"T\"}").contains("setMessagePopup"));
		run("show {\"id\":1703,\"showType\":\"TOP\",\"userList\":[81],\"title\":\"T\"}");
		assertTrue(run("show {\"id\":1704,\"showType\":\"TOP\",\"userList\":[81],\"title\":\"T\"}").contains("setMessagePopup 1703 [81] false"));
		assertFalse(run("show {\"id\":1704,\"showType\":\"TOP\",\"userList\":[81],\"title\":\"T\"}").contains("setMessagePopup"));
		run("modal {\"id\":1705,\"userList\":[81],\"title\":\"T\"}");
		String modal = run("modal {\"id\":1706,\"userList\":[81],\"title\":\"T\"}");
		// A new modal is expected to clear 1705's popup flag and push closeWindow for its window.
		assertTrue(modal.contains("setMessagePopup 1705 [81] false") && modal.contains("closeWindow"));
		assertFalse(run("modal {\"id\":1706,\"userList\":[81],\"title\":\"T\"}").contains("setMessagePopup"));
	}
}

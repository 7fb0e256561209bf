/*
 * Readies a MessageInfo: fills in the plain and localized title and content from each other, and
 * takes markup out of the content for a popup.
 */
package kd.bos.message.utils;

import kd.bos.basmsg.api.MessageInfo;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

import org.apache.commons.lang3.StringUtils;

public class BaseMessageUtils {

	public static void setDefaultLang(MessageInfo message) {
		message.setTitle(plainText(message.getTitle(), message.getMessageTitle()));
		message.setMessageTitle(withDefault(message.getMessageTitle(), message.getTitle()));
		message.setContent(plainText(message.getContent(), message.getMessageContent()));
		message.setMessageContent(withDefault(message.getMessageContent(), message.getContent()));
	}

	/**
	 * With isRemoveHtml, takes the HTML tags out of the content and out of each localized content.
	 */
	public static void initMsgContent(MessageInfo message, boolean isRemoveHtml) {
		if (!isRemoveHtml) {
			return;
		}
		message.setContent(removeHtml(message.getContent()));
		if (message.getMessageContent() != null) {
			message.getMessageContent().replaceAll((lang, text) -> removeHtml(text));
		}
	}

	private static String plainText(String text, ILocaleString localeString) {
		return StringUtils.isEmpty(text) && localeString != null ? localeString.getDefaultItem() : text;
	}

	private static ILocaleString withDefault(ILocaleString localeString, String text) {
		if (StringUtils.isEmpty(text) || localeString != null && StringUtils.isNotEmpty(localeString.getDefaultItem())) {
			return localeString;
		}
		ILocaleString filled = localeString == null ? new LocaleString() : localeString;
		filled.setDefaultItem(text);
		return filled;
	}

	private static String removeHtml(String text) {
		return text == null ? null : text.replaceAll("<[^>]*>", "");
	}
}

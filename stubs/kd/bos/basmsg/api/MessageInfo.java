// Stand-in for the platform's MessageInfo: the message to show, with setters for its JSON form.
package kd.bos.basmsg.api;

import java.lang.reflect.Type;
import java.util.List;

import com.alibaba.fastjson2.JSONReader;
import com.alibaba.fastjson2.annotation.JSONField;
import com.alibaba.fastjson2.reader.ObjectReader;

import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;

public class MessageInfo {

	private long id;
	private String msgType;
	private String showType;
	private List<Long> userList;
	private boolean toAll;
	private String clickClassName;
	private String url;
	private String title;
	private String content;
	private ILocaleString messageTitle;
	private ILocaleString messageContent;
	private int duration;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public String getMsgType() { return msgType; }
	public void setMsgType(String msgType) { this.msgType = msgType; }
	public String getShowType() { return showType; }
	public void setShowType(String showType) { this.showType = showType; }
	public List<Long> getUserList() { return userList; }
	public void setUserList(List<Long> userList) { this.userList = userList; }
	public boolean isToAll() { return toAll; }
	public void setToAll(boolean toAll) { this.toAll = toAll; }
	public String getClickClassName() { return clickClassName; }
	public void setClickClassName(String clickClassName) { this.clickClassName = clickClassName; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public ILocaleString getMessageTitle() { return messageTitle; }
	@JSONField(deserializeUsing = LocaleStringReader.class)
	public void setMessageTitle(ILocaleString messageTitle) { this.messageTitle = messageTitle; }
	public ILocaleString getMessageContent() { return messageContent; }
	@JSONField(deserializeUsing = LocaleStringReader.class)
	public void setMessageContent(ILocaleString messageContent) { this.messageContent = messageContent; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }

	/** Reads the localized texts of the JSON form as LocaleString. */
	public static class LocaleStringReader implements ObjectReader<ILocaleString> {

		@Override
		public ILocaleString readObject(JSONReader reader, Type fieldType, Object fieldName, long features) {
			return reader.read(LocaleString.class);
		}
	}
}

// Stand-in for the platform's FormShowParameter: the settings of a form to open.
package kd.bos.form;

import java.util.Map;
import java.util.UUID;

public class FormShowParameter {

	private String formId;
	private String pageId;
	private String sessionId;
	private final OpenStyle openStyle = new OpenStyle();
	private Map<String, Object> customParams;
	private boolean showTitle = true;
	private boolean showClose = true;

	/** A page id is made when none is set. */
	public String getPageId() {
		if (pageId == null) {
			pageId = UUID.randomUUID().toString().replace("-", "");
		}
		return pageId;
	}

	public void setPageId(String pageId) { this.pageId = pageId; }
	public void setFormId(String formId) { this.formId = formId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public OpenStyle getOpenStyle() { return openStyle; }
	public void setCustomParams(Map<String, Object> customParams) { this.customParams = customParams; }
	public void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
	public void setShowClose(boolean showClose) { this.showClose = showClose; }

	public static class OpenStyle {

		private ShowType showType;

		public void setShowType(ShowType showType) { this.showType = showType; }
	}
}

package kd.bos.form;

/** Stand-in for the platform's parameter of a form to show. */
public class FormShowParameter {
	private final OpenStyle openStyle = new OpenStyle();
	private String formId;
	private String pageId;
	private CloseCallBack closeCallBack;

	public OpenStyle getOpenStyle() {
		return this.openStyle;
	}

	public String getFormId() {
		return this.formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getPageId() {
		return this.pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public CloseCallBack getCloseCallBack() {
		return this.closeCallBack;
	}

	public void setCloseCallBack(CloseCallBack closeCallBack) {
		this.closeCallBack = closeCallBack;
	}
}

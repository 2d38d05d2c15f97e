package kd.bos.form;

/** Stand-in for the platform's close callback of a shown form. */
public class CloseCallBack {
	private final String actionId;

	public CloseCallBack(Object plugin, String actionId) {
		this.actionId = actionId;
	}

	public String getActionId() {
		return this.actionId;
	}
}

package kd.bos.form.events;

/** Stand-in for the platform's event when a shown form closes with its return data. */
public class ClosedCallBackEvent {
	private final String actionId;
	private final Object returnData;

	public ClosedCallBackEvent(String actionId, Object returnData) {
		this.actionId = actionId;
		this.returnData = returnData;
	}

	public String getActionId() {
		return this.actionId;
	}

	public Object getReturnData() {
		return this.returnData;
	}
}

/*
 * Holds one abnormal subscription as EvtService's query fills it: subState from a subState column,
 * subscriptionId from any other column, and null for whatever was not selected.
 */
package kd.bos.bec.engine.devops.rule.persistent;

/**
 * One abnormal subscription, holding the fields that were loaded.
 */
public class EvtAbnormalSubEntity {
	private Long subscriptionId;
	private String subState;

	public Long getSubscriptionId() {
		return this.subscriptionId;
	}

	public void setSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getSubState() {
		return this.subState;
	}

	public void setSubState(String subState) {
		this.subState = subState;
	}
}

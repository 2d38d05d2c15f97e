/*
 * Manages the list of abnormal subscriptions. Toolbar clicks route to four actions: adding records
 * through a modal form whose close callback creates them through the event service, relieving the
 * selected rows, and opening the history or instance list filtered by the selected row's
 * subscription id. Each row click re-reads the subState of the selected records and uses it to
 * enable or disable the relieve and view-instance buttons. The page ids of opened tabs are kept in
 * the page cache as JSON maps keyed by subscription id, so a second click brings back the existing
 * tab instead of opening a new one.
 */
package kd.bos.bec.rule.formplugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bec.engine.EvtUtils;
import kd.bos.bec.engine.devops.rule.persistent.EvtAbnormalSubEntity;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.IListView;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;
import kd.bos.workflow.engine.WfUtils;

public class EvtAbnormalSubsListPlugin extends AbstractListPlugin {
	/**
	 * Page-cache keys for the JSON maps from a subscription id string to the page id of the tab
	 * opened for it; beforeClosed removes both.
	 */
	private static final String OPENED_HISTORICPAGE_IDS = "openedHistoricPageIds";
	private static final String OPENED_INSTPAGE_IDS = "openedInstPageIds";
	private static final String BAR_ADD = "bar_add";
	private static final String BAR_RELIEVE = "bar_relieve";
	private static final String BAR_VIEWHISTORY = "bar_viewhistory";
	private static final String BAR_VIEWINST = "bar_viewinst";
	private static final String SUBSCRIPTIONID = "subscriptionid";
	private static final String DEALOPTION = "dealoption";
	private static final String EXPLAIN = "explain";

	@Override
	public void listRowClick(ListRowClickEvent evt) {
		super.listRowClick(evt);
		// Both flags start enabled, so an empty selection leaves both buttons on.
		Boolean canShowRelieveBtn = Boolean.TRUE;
		Boolean canShowViewInstBtn = Boolean.TRUE;
		ListSelectedRowCollection rows = ((IListView) this.getView()).getSelectedRows();
		List<Long> abnormalSubIds = new ArrayList<>(10);
		if (rows != null && !rows.isEmpty()) {
			for (ListSelectedRow row : rows) {
				abnormalSubIds.add((Long) row.getPrimaryKeyValue());
			}

			// Only the subState field is loaded. If no record comes back, for example because the
			// rows were deleted after the list loaded, a tip is shown and the buttons keep their
			// current state.
			List<EvtAbnormalSubEntity> evtAbnormalSubEntitys = this.getEvtAbnormalSubEntitys(abnormalSubIds,
					"subState");
			if (WfUtils.isEmptyForCollection(evtAbnormalSubEntitys)) {
				this.getView().showTipNotification(ResManager
						.loadKDString("所选数据已不存在，请刷新列表。", "EvtAbnormalSubsListPlugin_3", "bos-bec-formplugin", new Object[0]));
				return;
			}

			// If any selected record has state "2", relieve is disabled for the whole selection.
			for (EvtAbnormalSubEntity entity : evtAbnormalSubEntitys) {
				if ("2".equals(entity.getSubState())) {
					canShowRelieveBtn = Boolean.FALSE;
					break;
				}
			}

			// View-instance needs exactly one selected row in state "1" or "2". For example, one
			// row in state "0" disables it, and two selected rows disable it whatever their
			// states; only the first returned entity is checked.
			if (rows.size() == 1 && ("1".equals(evtAbnormalSubEntitys.get(0).getSubState())
					|| "2".equals(evtAbnormalSubEntitys.get(0).getSubState()))) {
				canShowViewInstBtn = Boolean.TRUE;
			} else {
				canShowViewInstBtn = Boolean.FALSE;
			}
		}

		this.getView().setEnable(canShowRelieveBtn, new String[] { BAR_RELIEVE });
		this.getView().setEnable(canShowViewInstBtn, new String[] { BAR_VIEWINST });
	}

	@Override
	public void itemClick(ItemClickEvent evt) {
		super.itemClick(evt);
		String key = evt.getItemKey();
		switch (key) {
		case BAR_ADD:
			this.showAddAbnormal();
			break;
		// The refresh runs even when nothing was selected; it clears the selection and re-enables
		// both buttons.
		case BAR_RELIEVE:
			this.relieve();
			this.refresh();
			break;
		case BAR_VIEWHISTORY:
			this.viewHistory();
			break;
		case BAR_VIEWINST:
			this.viewInst();
			break;
		default:
			break;
		}

	}

	private void showAddAbnormal() {
		FormShowParameter showParameter = new FormShowParameter();
		showParameter.setFormId("evt_addabnomalsub");
		showParameter.getOpenStyle().setShowType(ShowType.Modal);
		// The action id BAR_ADD is what closedCallBack checks to recognise this form's return.
		showParameter.setCloseCallBack(new CloseCallBack(this, BAR_ADD));
		this.getView().showForm(showParameter);
	}

	@Override
	public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
		String actionId = closedCallBackEvent.getActionId();
		Object returnData = closedCallBackEvent.getReturnData();
		// When the return data is blank, the callback returns before the super call and before the
		// refresh.
		if (StringUtils.isBlank(returnData)) {
			return;
		}
		if (BAR_ADD.equalsIgnoreCase(actionId)) {
			// The returned map must hold a list of subscription ids, a deal-option string and a
			// LocaleString explanation. One abnormal subscription is added per id, all with the
			// same option and explanation.
			Map<String, Object> returnDataMap = (Map<String, Object>) returnData;
			List<Long> subscriptionIds = (List<Long>) returnDataMap.get(SUBSCRIPTIONID);
			String dealOption = (String) returnDataMap.get(DEALOPTION);
			LocaleString explain = (LocaleString) returnDataMap.get(EXPLAIN);

			for (Long subscriptionId : subscriptionIds) {
				EvtUtils.getEvtService().addOneAbnormalSub(subscriptionId, dealOption, explain);
			}
			this.getView().showSuccessNotification(ResManager.loadKDString("添加异常订阅成功。",
					"EvtAbnormalSubsListPlugin_4", "bos-bec-formplugin", new Object[0]));
		}
		super.closedCallBack(closedCallBackEvent);
		this.refresh();
	}

	private void viewInst() {
		Long subscriptionId = this.getSubscriptionId();
		if (subscriptionId == null) {
			return;
		}
		// If the cached page id for this subscription still resolves to a view, that tab is
		// activated. Otherwise a new tab is opened and its page id is stored, overwriting any
		// stale entry.
		String ids = this.getPageCache().get(OPENED_INSTPAGE_IDS);
		Map idsMap = ids != null ? SerializationUtils.fromJsonString(ids, Map.class) : new HashMap();
		String subscriptionIdStr = String.valueOf(subscriptionId);
		String pageId = (String) idsMap.get(subscriptionIdStr);
		IFormView openedView = this.getView().getView(pageId);
		if (pageId != null && openedView != null) {
			openedView.activate();
			this.getView().sendFormAction(openedView);
		} else {
			ListShowParameter parameter = new ListShowParameter();
			parameter.setBillFormId("evt_abnormalinstance");
			parameter.setFormId("bos_list");
			ListFilterParameter listFilterParameter = new ListFilterParameter();
			// -1 means no subscription was found, so the instance list opens with no filter.
			if (subscriptionId.longValue() != -1L) {
				QFilter qFilter = new QFilter("executionid", "=", subscriptionId);
				listFilterParameter.setFilter(qFilter);
			}

			parameter.setListFilterParameter(listFilterParameter);
			parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			this.getView().showForm(parameter);
			idsMap.put(subscriptionIdStr, parameter.getPageId());
			this.getPageCache().put(OPENED_INSTPAGE_IDS, SerializationUtils.toJsonString(idsMap));
		}

	}

	/**
	 * Returns null after a tip when more than one row is selected. Returns -1 when no row is
	 * selected or the record no longer exists. Otherwise returns the record's subscriptionId.
	 */
	private Long getSubscriptionId() {
		ListSelectedRowCollection rows = ((IListView) this.getView()).getSelectedRows();
		Long subscriptionId = -1L;
		if (rows != null && rows.size() > 0) {
			if (rows.size() > 1) {
				this.getView().showTipNotification(ResManager.loadKDString("请选择一条数据。",
						"EvtAbnormalSubsListPlugin_1", "bos-bec-formplugin", new Object[0]));
				return null;
			}

			List<Long> abnormalSubIds = new ArrayList<>(1);
			abnormalSubIds.add((Long) rows.get(0).getPrimaryKeyValue());
			List<EvtAbnormalSubEntity> entities = this.getEvtAbnormalSubEntitys(abnormalSubIds, "subscriptionId");
			if (WfUtils.isEmptyForCollection(entities)) {
				return subscriptionId;
			}

			subscriptionId = entities.get(0).getSubscriptionId();
		}

		return subscriptionId;
	}

	private void viewHistory() {
		Long subscriptionId = this.getSubscriptionId();
		if (subscriptionId == null) {
			return;
		}
		String ids = this.getPageCache().get(OPENED_HISTORICPAGE_IDS);
		Map idsMap = ids != null ? SerializationUtils.fromJsonString(ids, Map.class) : new HashMap();
		String subscriptionIdStr = String.valueOf(subscriptionId);
		String pageId = (String) idsMap.get(subscriptionIdStr);
		IFormView openedView = this.getView().getView(pageId);
		if (pageId != null && openedView != null) {
			openedView.activate();
			this.getView().sendFormAction(openedView);
		} else {
			ListShowParameter parameter = new ListShowParameter();
			parameter.setBillFormId("evt_hiabnormalsubs");
			parameter.setFormId("bos_list");
			ListFilterParameter listFilterParameter = new ListFilterParameter();
			// Works like viewInst, but filters history records on subscriptionId and uses its own
			// cache key, so history tabs and instance tabs are tracked separately.
			if (subscriptionId.longValue() != -1L) {
				QFilter qFilter = new QFilter("subscriptionId", "=", subscriptionId);
				listFilterParameter.setFilter(qFilter);
			}

			parameter.setListFilterParameter(listFilterParameter);
			parameter.getOpenStyle().setShowType(ShowType.MainNewTabPage);
			this.getView().showForm(parameter);
			idsMap.put(subscriptionIdStr, parameter.getPageId());
			this.getPageCache().put(OPENED_HISTORICPAGE_IDS, SerializationUtils.toJsonString(idsMap));
		}

	}

	/**
	 * Each selected row is relieved by its primary key. An empty selection gets a tip from the
	 * helper and no service call.
	 */
	private void relieve() {
		ListSelectedRowCollection rows = this.getSelectedRowListWithShowTip();
		if (rows != null && WfUtils.isNotEmptyForCollection(rows)) {
			for (ListSelectedRow row : rows) {
				EvtUtils.getEvtService().relieveAbnormalSub((Long) row.getPrimaryKeyValue());
			}
			this.getView().showSuccessNotification(ResManager.loadKDString("恢复异常订阅成功。",
					"EvtAbnormalSubsListPlugin_5", "bos-bec-formplugin", new Object[0]));
		}
	}

	/**
	 * selectFields names the fields the service loads for the given abnormal-subscription ids.
	 */
	private List<EvtAbnormalSubEntity> getEvtAbnormalSubEntitys(List<Long> abnormalSubIds, String selectFields) {
		return EvtUtils.getEvtService().findEvtAbnormalSubEntitysBySubId(abnormalSubIds, selectFields);
	}

	private ListSelectedRowCollection getSelectedRowListWithShowTip() {
		ListSelectedRowCollection rows = ((IListView) this.getView()).getSelectedRows();
		if (rows != null && !rows.isEmpty()) {
			return rows;
		} else {
			this.getView().showTipNotification(ResManager.loadKDString("请选择要执行的数据。",
					"EvtAbnormalSubsListPlugin_2", "bos-bec-formplugin", new Object[0]));
			return null;
		}
	}

	/**
	 * Drops both page-id maps so the cache no longer holds tab ids from this list.
	 */
	public void beforeClosed(final BeforeClosedEvent e) {
		this.getPageCache().remove(OPENED_HISTORICPAGE_IDS);
		this.getPageCache().remove(OPENED_INSTPAGE_IDS);
	}

	/**
	 * Clears the selection first and re-enables both buttons, because after the reload no row
	 * click has yet recomputed their state.
	 */
	private void refresh() {
		IListView view = (IListView) this.getView();
		view.clearSelection();
		this.getView().setEnable(Boolean.TRUE, new String[] { BAR_RELIEVE });
		this.getView().setEnable(Boolean.TRUE, new String[] { BAR_VIEWINST });
		view.refresh();
	}
}

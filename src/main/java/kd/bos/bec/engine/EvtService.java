package kd.bos.bec.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.bec.engine.devops.rule.persistent.EvtAbnormalSubEntity;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.workflow.engine.WfDBUtils;

/**
 * Event center service. Abnormal subscriptions are kept in t_evt_abnormalsub, in state "0" when
 * added and "2" when relieved; state "1" is set by the event engine.
 */
public class EvtService {
	public void addOneAbnormalSub(Long subscriptionId, String dealOption, LocaleString explain) {
		WfDBUtils.executeBatch(
				"insert into t_evt_abnormalsub (fsubscriptionid, fdealoption, fexplain, fsubstate) values (?, ?, ?, ?)",
				Collections.singletonList(new Object[] { subscriptionId, dealOption, explain.getLocaleValue(), "0" }), 1);
	}

	public void relieveAbnormalSub(Long id) {
		WfDBUtils.executeBatch("update t_evt_abnormalsub set fsubstate = ? where fid = ?",
				Collections.singletonList(new Object[] { "2", id }), 1);
	}

	/**
	 * Loads the abnormal subscriptions with these primary keys, with the comma-separated fields of
	 * selectFields. An id that no longer exists gives no entity.
	 */
	public List<EvtAbnormalSubEntity> findEvtAbnormalSubEntitysBySubId(List<Long> ids, String selectFields) {
		String[] fields = selectFields.trim().split("\\s*,\\s*");
		// Each field is kept in the column of its name with an "f" before it.
		String sql = "select f" + String.join(", f", fields) + " from t_evt_abnormalsub where fid in ("
				+ String.join(", ", Collections.nCopies(ids.size(), "?")) + ")";
		List<EvtAbnormalSubEntity> entities = new ArrayList<>();
		for (Object[] row : WfDBUtils.query(sql, ids.toArray())) {
			EvtAbnormalSubEntity entity = new EvtAbnormalSubEntity();
			for (int i = 0; i < fields.length; i++) {
				if ("subState".equals(fields[i])) {
					entity.setSubState((String) row[i]);
				} else {
					entity.setSubscriptionId((Long) row[i]);
				}
			}
			entities.add(entity);
		}
		return entities;
	}
}

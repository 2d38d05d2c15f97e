/*
 * Checks that the btnenable and btndisable items of EvtRegulationListPlugin set fstatus to 1 or 0
 * on just the ticked rows, then clear the selection, refresh and report success, and that enabling
 * with nothing ticked only tips.
 */
package kd.bos.bec.rule.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.ListPageHost;
import kd.bos.workflow.engine.WfDBUtils;

class EvtRegulationListPluginTest {
	private final ListPageHost host = new ListPageHost(new EvtRegulationListPlugin());

	private static Object status(long fid) {
		return WfDBUtils.query("select fstatus from t_evt_regulation where fid = ?", fid).get(0)[0];
	}

	@Test
	void enableSetsTickedRowsAndTipsOnEmptySelection() {
		WfDBUtils.executeBatch("merge into t_evt_regulation values (?, '0')",
				List.of(new Object[] { 1L }, new Object[] { 2L }, new Object[] { 3L }), 100);
		// Row 3 stays unticked to show that only ticked rows change.
		this.host.command("select 1 2");
		this.host.command("click btnenable");
		this.host.command("select");
		this.host.command("click btnenable");
		assertEquals(List.of("1", "1", "0"), List.of(status(1), status(2), status(3)));
		// The printed list is never cleared, so it holds both clicks in order; select itself
		// prints nothing.
		assertEquals(List.of("clearSelection", "refresh", "success 启用成功。", "tip 请选择要执行的数据。"),
				this.host.getPrinted());
	}

	@Test
	void disableSetsTickedRows() {
		WfDBUtils.executeBatch("merge into t_evt_regulation values (?, '1')",
				List.of(new Object[] { 4L }, new Object[] { 5L }), 100);
		this.host.command("select 4");
		this.host.command("click btndisable");
		assertEquals(List.of("0", "1"), List.of(status(4), status(5)));
		assertEquals(List.of("clearSelection", "refresh", "success 禁用成功。"), this.host.getPrinted());
	}
}

/*
 * Drives EvtAbnormalSubsListPlugin through a ListPageHost with text commands, checking the lines
 * it makes the view print and the rows it leaves in t_evt_abnormalsub. Records come from the add
 * dialog, and states 1 and 2 are then written straight to the table. Tests share the database, so
 * each uses its own subscription ids.
 */
package kd.bos.bec.rule.formplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import host.ListPageHost;
import kd.bos.workflow.engine.WfDBUtils;

class EvtAbnormalSubsListPluginTest {
	private static final String HISTORY = "showForm formId=bos_list billFormId=evt_hiabnormalsubs filter=";
	private static final String INSTANCES = "showForm formId=bos_list billFormId=evt_abnormalinstance filter=";
	private static final String TAB = " showType=MainNewTabPage pageId=";
	private final ListPageHost host = new ListPageHost(new EvtAbnormalSubsListPlugin());

	/** Runs the commands and gives back what the plug-in made the view print. */
	private List<String> run(String... commands) {
		this.host.getPrinted().clear();
		for (String command : commands) {
			this.host.command(command);
		}
		return List.copyOf(this.host.getPrinted());
	}

	/** Adds abnormal subscriptions through the dialog and gives back their primary keys. */
	private long[] add(String subscriptionIds) {
		// The return command passes the ids, stop as the deal option and the rest as the explain,
		// so add("301,302,303") gives the three keys in that order.
		this.run("click bar_add", "return " + subscriptionIds + " stop 原因");
		return Stream.of(subscriptionIds.split(",")).mapToLong(id -> (Long) WfDBUtils
				.query("select fid from t_evt_abnormalsub where fsubscriptionid = ?", Long.valueOf(id)).get(0)[0]).toArray();
	}

	private static Object state(long fid) {
		return WfDBUtils.query("select fsubstate from t_evt_abnormalsub where fid = ?", fid).get(0)[0];
	}

	private static void setState(long fid, String state) {
		WfDBUtils.executeBatch("update t_evt_abnormalsub set fsubstate = ? where fid = ?",
				List.<Object[]>of(new Object[] { state, fid }), 1);
	}

	private static List<String> buttons(boolean relieve, boolean viewInst) {
		return List.of("setEnable " + relieve + " bar_relieve", "setEnable " + viewInst + " bar_viewinst");
	}

	private static String pageId(String line) {
		return line.substring(line.indexOf("pageId=") + 7);
	}

	@Test
	void buttonStatesFollowTickedRecords() {
		long[] fids = this.add("301,302,303");
		setState(fids[1], "1");
		setState(fids[2], "2");
		// State 0 allows relieve only, state 1 allows both and state 2 allows viewing only;
		// ticking 1 and 2 together disables both, and an empty selection enables both.
		assertEquals(buttons(true, false), this.run("select " + fids[0]));
		assertEquals(buttons(true, true), this.run("select " + fids[1]));
		assertEquals(buttons(false, true), this.run("select " + fids[2]));
		assertEquals(buttons(false, false), this.run("select " + fids[1] + " " + fids[2]));
		assertEquals(buttons(true, true), this.run("select"));
		assertEquals(List.of("tip 所选数据已不存在，请刷新列表。"), this.run("select 999999"));
	}

	@Test
	void addRecordsOnePerSubscriptionAndCancelAddsNothing() {
		// The page id comes from a counter shared by every host, so only the text before it is
		// compared.
		assertEquals("showForm formId=evt_addabnomalsub showType=Modal", this.run("click bar_add").get(0).split(" pageId")[0]);
		long[] fids = this.add("401,402");
		assertEquals(List.of(401L, "stop", "原因", "0"), List.of(WfDBUtils.query(
				"select fsubscriptionid, fdealoption, fexplain, fsubstate from t_evt_abnormalsub where fid = ?", fids[0]).get(0)));
		// The first printed line is the dialog's showForm from inside add.
		assertEquals(List.of("success 添加异常订阅成功。", "clearSelection"), this.host.getPrinted().subList(1, 3));
		// A return with no data acts as a cancel: only the showForm line is printed, and 402 keeps
		// its one row.
		assertEquals(1, this.run("click bar_add", "return").size());
		assertEquals(1, WfDBUtils.query("select fid from t_evt_abnormalsub where fsubscriptionid = ?", 402L).size());
	}

	@Test
	void relieveSetsStateTwoAndTipsOnEmptySelection() {
		long[] fids = this.add("501,502");
		this.host.command("select " + fids[0] + " " + fids[1]);
		// The emptied selection enables both buttons, so a second click finds nothing ticked.
		assertEquals(List.of("success 恢复异常订阅成功。", "clearSelection", "setEnable true bar_relieve",
				"setEnable true bar_viewinst", "refresh"), this.run("click bar_relieve"));
		assertEquals(List.of("2", "2"), List.of(state(fids[0]), state(fids[1])));
		assertEquals("tip 请选择要执行的数据。", this.run("click bar_relieve").get(0));
	}

	@Test
	void viewHistoryReusesTheSubscriptionsOpenTab() {
		long[] fids = this.add("601,602");
		// Index 2 skips the two setEnable lines that select prints.
		String line = this.run("select " + fids[0], "click bar_viewhistory").get(2);
		String pageId = pageId(line);
		assertEquals(HISTORY + "subscriptionId = 601" + TAB + pageId, line);
		// A second click for the same subscription activates its open tab instead of showing a new
		// one.
		assertEquals(List.of("activate " + pageId, "sendFormAction " + pageId), this.run("click bar_viewhistory"));
		// Once the tab is closed the host no longer finds its page, so a new tab opens.
		line = this.run("closetab " + pageId, "click bar_viewhistory").get(0);
		assertEquals(HISTORY + "subscriptionId = 601" + TAB + pageId(line), line);
		assertEquals("tip 请选择一条数据。", this.run("select " + fids[0] + " " + fids[1], "click bar_viewhistory").get(2));
		line = this.run("select", "click bar_viewhistory").get(2);
		// With nothing ticked the filter is printed as null.
		assertEquals(HISTORY + "null" + TAB + pageId(line), line);
	}

	@Test
	void viewInstancesKeepsItsOwnTabs() {
		long[] fids = this.add("701");
		setState(fids[0], "1");
		// The history tab does not count for instances: index 3 is a new showForm, filtered on
		// executionid with the subscription id.
		String line = this.run("select " + fids[0], "click bar_viewhistory", "click bar_viewinst").get(3);
		String pageId = pageId(line);
		assertEquals(INSTANCES + "executionid = 701" + TAB + pageId, line);
		assertEquals(List.of("activate " + pageId, "sendFormAction " + pageId), this.run("click bar_viewinst"));
	}

	@Test
	void closingTheListDropsBothTabMaps() {
		// Closing drops both sets of remembered tabs, so the same clicks then open new ones.
		this.run("click bar_viewhistory", "click bar_viewinst", "close");
		List<String> printed = this.run("click bar_viewhistory", "click bar_viewinst");
		assertEquals(HISTORY + "null" + TAB + pageId(printed.get(0)), printed.get(0));
		assertEquals(INSTANCES + "null" + TAB + pageId(printed.get(1)), printed.get(1));
	}
}

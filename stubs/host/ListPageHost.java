package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.ListRowClickEvent;
import kd.bos.list.plugin.AbstractListPlugin;

/**
 * Stand-in for the platform host: a page that prints each call its plug-in makes on it, and a driver
 * that opens a list page for the plug-in class it is given and reads user commands from stdin.
 */
public class ListPageHost implements IListView, IPageCache {
	private static int pageCount;
	private final AbstractListPlugin plugin;
	private final String pageId;
	private final Map<String, ListPageHost> openPages;
	private final List<String> printed;
	private final Map<String, String> cache = new HashMap<>();
	private final ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
	private FormShowParameter dialog;

	public ListPageHost(AbstractListPlugin plugin) {
		this(plugin, "list", new HashMap<>(), new ArrayList<>());
		plugin.setView(this);
	}

	private ListPageHost(AbstractListPlugin plugin, String pageId, Map<String, ListPageHost> openPages,
			List<String> printed) {
		this.plugin = plugin;
		this.pageId = pageId;
		this.openPages = openPages;
		this.printed = printed;
	}

	public static void main(String[] args) throws Exception {
		ListPageHost host = new ListPageHost(
				(AbstractListPlugin) Class.forName(args[0]).getDeclaredConstructor().newInstance());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				host.command(line);
			} catch (RuntimeException e) {
				System.out.println("error: " + e);
			}
		}
	}

	/** Runs one user command on the list page. */
	public void command(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "select":
			this.selectedRows.clear();
			for (int i = 1; i < words.length; i++) {
				this.selectedRows.add(new ListSelectedRow(Long.valueOf(words[i])));
			}
			this.plugin.listRowClick(new ListRowClickEvent());
			break;
		case "click":
			this.plugin.itemClick(new ItemClickEvent(words[1]));
			break;
		case "return":
			Map<String, Object> returnData = null;
			if (words.length > 1) {
				returnData = new HashMap<>();
				returnData.put("subscriptionid",
						Arrays.stream(words[1].split(",")).map(Long::valueOf).collect(Collectors.toList()));
				returnData.put("dealoption", words[2]);
				returnData.put("explain", new LocaleString(line.trim().split("\\s+", 4)[3]));
			}
			// Return needs an open dialog, since it reads the dialog's callback; with no words
			// after it the plug-in gets null return data.
			String actionId = this.dialog.getCloseCallBack().getActionId();
			this.openPages.remove(this.dialog.getPageId());
			this.dialog = null;
			this.plugin.closedCallBack(new ClosedCallBackEvent(actionId, returnData));
			break;
		case "closetab":
			// Only forgets the page, so getView gives null for it afterwards.
			this.openPages.remove(words[1]);
			break;
		case "close":
			this.plugin.beforeClosed(new BeforeClosedEvent());
			break;
		default:
			System.out.println("commands: select, click, return, closetab, close");
		}
	}

	public List<String> getPrinted() {
		return this.printed;
	}

	private void print(String line) {
		this.printed.add(line);
		System.out.println(line);
	}

	@Override
	public void showTipNotification(String message) {
		this.print("tip " + message);
	}

	@Override
	public void showSuccessNotification(String message) {
		this.print("success " + message);
	}

	@Override
	public void setEnable(Boolean value, String... keys) {
		this.print("setEnable " + value + " " + String.join(",", keys));
	}

	@Override
	public void showForm(FormShowParameter parameter) {
		// Where a platform page shows the form in the client, this host only numbers it from a
		// counter shared by all hosts, records a child host that getView finds, keeps a form with
		// a close callback as the dialog for the next return command, and prints a line.
		parameter.setPageId("page" + (++pageCount));
		this.openPages.put(parameter.getPageId(), new ListPageHost(null, parameter.getPageId(), this.openPages, this.printed));
		if (parameter.getCloseCallBack() != null) {
			this.dialog = parameter;
		}
		String list = "";
		if (parameter instanceof ListShowParameter) {
			ListShowParameter listParameter = (ListShowParameter) parameter;
			list = " billFormId=" + listParameter.getBillFormId() + " filter="
					+ listParameter.getListFilterParameter().getFilter();
		}
		this.print("showForm formId=" + parameter.getFormId() + list + " showType="
				+ parameter.getOpenStyle().getShowType() + " pageId=" + parameter.getPageId());
	}

	@Override
	public IFormView getView(String pageId) {
		return this.openPages.get(pageId);
	}

	@Override
	public void activate() {
		this.print("activate " + this.pageId);
	}

	@Override
	public void sendFormAction(IFormView view) {
		this.print("sendFormAction " + ((ListPageHost) view).pageId);
	}

	@Override
	public IPageCache getPageCache() {
		return this;
	}

	@Override
	public ListSelectedRowCollection getSelectedRows() {
		return this.selectedRows;
	}

	@Override
	public void clearSelection() {
		this.selectedRows.clear();
		this.print("clearSelection");
	}

	@Override
	public void refresh() {
		this.print("refresh");
	}

	@Override
	public String get(String key) {
		return this.cache.get(key);
	}

	@Override
	public void put(String key, String value) {
		this.cache.put(key, value);
	}

	@Override
	public void remove(String key) {
		this.cache.remove(key);
	}
}

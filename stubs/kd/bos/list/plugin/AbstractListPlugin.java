package kd.bos.list.plugin;

import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.list.events.ListRowClickEvent;

/** Stand-in for the platform's list plug-in: the host binds its view and sends it the page's events. */
public abstract class AbstractListPlugin {
	private IFormView view;

	public IFormView getView() {
		return this.view;
	}

	public void setView(IFormView view) {
		this.view = view;
	}

	public IPageCache getPageCache() {
		return this.view.getPageCache();
	}

	public void listRowClick(ListRowClickEvent evt) {
	}

	public void itemClick(ItemClickEvent evt) {
	}

	public void closedCallBack(ClosedCallBackEvent evt) {
	}

	public void beforeClosed(BeforeClosedEvent e) {
	}
}

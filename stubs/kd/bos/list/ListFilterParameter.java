package kd.bos.list;

import kd.bos.orm.query.QFilter;

/** Stand-in for the platform's filter of a list to show. */
public class ListFilterParameter {
	private QFilter filter;

	public QFilter getFilter() {
		return this.filter;
	}

	public void setFilter(QFilter filter) {
		this.filter = filter;
	}
}

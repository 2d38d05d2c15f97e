package kd.bos.entity.datamodel;

/** Stand-in for the platform's selected list row. */
public class ListSelectedRow {
	private final Object primaryKeyValue;

	public ListSelectedRow(Object primaryKeyValue) {
		this.primaryKeyValue = primaryKeyValue;
	}

	public Object getPrimaryKeyValue() {
		return this.primaryKeyValue;
	}
}

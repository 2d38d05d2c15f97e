package kd.bos.orm.query;

/** Stand-in for the platform's query filter. */
public class QFilter {
	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	@Override
	public String toString() {
		return this.property + " " + this.cp + " " + this.value;
	}
}

package kd.bos.form;

/** Stand-in for the platform's open style of a shown form. */
public class OpenStyle {
	private ShowType showType;

	public ShowType getShowType() {
		return this.showType;
	}

	public void setShowType(ShowType showType) {
		this.showType = showType;
	}
}

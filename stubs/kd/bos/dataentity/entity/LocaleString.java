package kd.bos.dataentity.entity;

/** Stand-in for the platform's localized text. */
public class LocaleString {
	private final String localeValue;

	public LocaleString(String localeValue) {
		this.localeValue = localeValue;
	}

	public String getLocaleValue() {
		return this.localeValue;
	}
}

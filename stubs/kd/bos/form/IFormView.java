package kd.bos.form;

/** Stand-in for the platform's view of a page. */
public interface IFormView {
	void showTipNotification(String message);

	void showSuccessNotification(String message);

	void setEnable(Boolean value, String... keys);

	void showForm(FormShowParameter parameter);

	IFormView getView(String pageId);

	void activate();

	void sendFormAction(IFormView view);

	IPageCache getPageCache();
}

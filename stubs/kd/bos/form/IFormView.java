// Stand-in for the platform's IFormView: the page a user acts on.
package kd.bos.form;

public interface IFormView {

	void openUrl(String url);

	IFormView getMainView();
}

package bravetor.newmultiwindow.parser;

/**
 * One app of the catalog lists: its name, its store link and the link of its icon.
 */
public class AppList {
	private String appName;
	private String appUrl;
	private String appImage;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getAppImage() {
		return appImage;
	}

	public void setAppImage(String appImage) {
		this.appImage = appImage;
	}
}

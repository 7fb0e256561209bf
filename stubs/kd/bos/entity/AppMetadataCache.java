// Stand-in for the platform's app metadata: with no metadata loaded, an app is named by its id.
package kd.bos.entity;

public class AppMetadataCache {

	public static AppInfo getAppInfo(String appId) {
		return new AppInfo(appId);
	}

	public static class AppInfo {

		private final String name;

		AppInfo(String name) {
			this.name = name;
		}

		public String getName() { return name; }
	}
}

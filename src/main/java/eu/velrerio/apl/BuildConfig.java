package eu.velrerio.apl;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "eu.velrerio.apl";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "foss";
	public static final String PACKAGENAME = "eu.velrerio.apl";
	public static final String VERSION_NAME = "1.1.1-rc0";
	public static final String VERSION_CODE = "10101000";
	public static final String SERVER_BASE_URL = "https://api.apl.example/";
	public static final String MAP_BASE_URL = "https://maps.apl.example/";
}

package unnamed;

/**
 * This app's entry in the more-apps catalog and the links that the catalog may replace.
 */
public final class AppConfig {
    public static String appId = "melretix.smartscreenonoff";
    public static String acLink = "";
    public static String privacyLink = "";
    /** Where the catalog server answers; the system property catalog.url points it elsewhere. */
    public static String baseUrl = System.getProperty("catalog.url", "http://localhost:8080/");

    private AppConfig() {
    }
}

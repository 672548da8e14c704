package app.ads.metadata;

/**
 * What every ad request says about who makes it.
 */
public class RequestMetadata {
    private final String envName;

    public RequestMetadata(String envName) {
        this.envName = envName;
    }

    public String getRequestAgent() {
        return "UnityScar" + envName;
    }
}

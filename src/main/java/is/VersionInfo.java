package is;

/** The firmware versions of the camera's two boards (SDC and DDC), e.g. "v1.2.3". */
public final class VersionInfo {
    private String version1;
    private String version2;

    public VersionInfo(String version1, String version2) {
        this.version1 = version1;
        this.version2 = version2;
    }

    public String getVersion1() { return version1; }
    public void setVersion1(String version1) { this.version1 = version1; }
    public String getVersion2() { return version2; }
    public void setVersion2(String version2) { this.version2 = version2; }

    @Override
    public String toString() {
        return "VersionInfo(" + version1 + ", " + version2 + ")";
    }
}

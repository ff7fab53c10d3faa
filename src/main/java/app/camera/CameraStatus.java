package app.camera;

/** The camera's work mode as reported by the RC: the primary and the secondary (picture-in-picture) mode. */
public final class CameraStatus {
    public final int workMode;
    public final int secondaryMode;

    public CameraStatus(int workMode, int secondaryMode) {
        this.workMode = workMode;
        this.secondaryMode = secondaryMode;
    }

    @Override
    public String toString() {
        return "CameraStatus(workMode=" + workMode + ", secondaryMode=" + secondaryMode + ")";
    }
}

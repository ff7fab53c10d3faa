package app.core;

/**
 * The radar self-check status the drone reports (telemetry block 15): one flag per radar
 * position, 1 while that radar runs its self-check (the radar upgrade popup starts an upgrade only
 * when none does).
 */
public final class ClearTask {
    public int rearFlag;
    public int sideFlag;
    public int frontFlag;

    /** A short summary for the log, e.g. "rear=1, side=0, front=1". */
    public String getMessage() {
        return "rear=" + rearFlag + ", side=" + sideFlag + ", front=" + frontFlag;
    }

    @Override
    public String toString() {
        return "ClearTask(" + getMessage() + ")";
    }
}

package device;

/**
 * The flow range the drone's pump reports, in L/min: the work-parameter views cap the L/min input
 * to it and colour a flow readout red above the maximum. The pump calibration report
 * ({@link app.core.WaveformFrame}, message 37) carries it.
 */
public interface PumpInfo {
    float getMinFlow();

    float getMaxFlow();
}

// STAND-IN (not part of the app): the simulated drone behind stubs.dronesim.DroneSim. It holds what the
// app reads over the link (position, attitude, battery cells, tank level, RC channels, link quality,
// parameter table, flight mode, route, calibrations) and moves it forward in time with step(dt): the
// drone flies its uploaded route (or home, or a fly-to point) at the work speed, sprays from the tank
// while it works, drains its battery with the current it draws, and lands. Nothing here is a fixed
// answer: every value the link reports is read from this state when the frame is built.
package stubs.dronesim;

import java.util.ArrayList;
import java.util.List;

final class DroneState {
    // Flight modes as this stand-in numbers them (parameter 42, which ConnectionRecorder reads as the
    // flight mode; which numbers a real drone uses is not shown by the code beyond 6/8/9/10/19 and 15/18
    // being told apart there).
    static final int MODE_GROUND = 0, MODE_HOLD = 6, MODE_ROUTE = 8, MODE_AB = 9, MODE_HOME = 10, MODE_LAND = 15;
    static final int MODE_MANUAL = 1;   // flown by the pilot's sticks (no work)

    static final int PARAMS = 125;          // "VKZ1" + 125 shorts fill a 254-byte payload
    static final int P_MODE = 42, P_HOME_ALT = 45, P_RADIUS = 46, P_ALT_MIN = 47, P_SPEED = 48,
            P_DESCEND = 31, P_CLIMB = 55, P_DISTANCE = 81, P_ALT_MAX = 82, P_FLAGS = 100;

    // ---- position and attitude (WGS-84 degrees, metres, degrees) ----
    double lat = 30.2741500, lon = 120.1551500;
    double alt;                  // height above the take-off ground, metres
    double groundOffset;         // barometric zero set by the ground-height calibration
    double baroAlt = 12.0;       // what the height sensor reads on the ground before calibration
    double heading, roll, pitch; // degrees
    double vNorth, vEast, vUp;   // m/s
    double homeLat = Double.NaN, homeLon = Double.NaN;
    int sats = 18;
    int fixType = 4;             // RTK fixed once the drone has a position
    int mode = MODE_GROUND;
    int resumeMode = MODE_ROUTE;   // the mode a paused task resumes
    boolean armed, paused, locked, bootMode;

    // ---- route ----
    static final class Waypoint {
        final double lat, lon, height, alt; final float weight; final int kind, seq, level, rank, flag;
        Waypoint(double lat, double lon, double height, float weight, int kind, int seq, int level, int rank, double alt, int flag) {
            this.lat = lat; this.lon = lon; this.height = height; this.weight = weight; this.kind = kind;
            this.seq = seq; this.level = level; this.rank = rank; this.alt = alt; this.flag = flag;
        }
    }
    final List<Waypoint> route = new ArrayList<>();
    int routeType, routeTotal, routeIndex;
    boolean routeComplete;
    double targetLat = Double.NaN, targetLon = Double.NaN; // fly-to point
    boolean targetPump;
    final double[][] ab = new double[4][];                   // A/B points by slot
    float yawA, yawB;
    byte[] channelEnabled = new byte[0], channelLabels = new byte[0];

    // ---- work settings (message 41) ----
    int naviId;
    double workSpeed = 5.0, workHeight = 3.0;  // m/s, m
    int sprayWidth = 5, sprayValve = 2, sprayDose = 15; // m, hundreds, tenths of L/mu

    // ---- battery: 14 cells, mAh ----
    final int cells = 14;
    double capacity = 30000, remaining = 30000, current, temperature = 28.0;
    int cycles = 37;

    // ---- the flight controller's status bits (device block 1): a set bit is a fault it reports ----
    final byte[] fcStatus = new byte[10];

    // ---- tank (litres) and pump ----
    double tankCapacity = 30.0, tank = 30.0, flowLpm;
    boolean pumpOn;
    float pumpGain = 1.0f, pumpOffset = 0.0f;
    boolean pumpCalibrated;
    int weightCalibGrams;
    final int[] loadCellK = new int[4];  // each load cell's factor k1..k4 (command 24)

    // ---- radio ----
    final int[] channels = new int[16];  // 0..200, 100 = stick centred
    int linkQuality = 100;               // 0..100
    boolean rcLinkUp = true;

    // ---- parameter table, index 1..PARAMS; float parameters keep the float the app wrote ----
    final int[] params = new int[PARAMS + 1];
    final float[] floatParams = new float[PARAMS + 1];
    final boolean[] isFloat = new boolean[PARAMS + 1];

    long startMillis = System.currentTimeMillis();
    double flightSeconds, sprayedLitres, workedMetres;

    DroneState() {
        for (int i = 0; i < channels.length; i++) channels[i] = i < 4 ? 100 : 0;
        params[P_CLIMB] = 2000; params[P_DESCEND] = 1000; params[P_SPEED] = 2000; params[P_ALT_MIN] = 1000;
        params[P_ALT_MAX] = 2000; params[P_DISTANCE] = 1000; params[P_RADIUS] = 2000; params[P_HOME_ALT] = 1000;
        params[91] = 1;
        params[69] = 400; params[70] = 50; // the airframe's max load (100 g units: 40 kg) and its model (Z50)
        params[0x06] = 500; params[0x08] = 300; params[0x15] = 1;
        // the parameters the app writes as floats (DroneController.setParam; every other write is an int,
        // setSpeedParams): 5, 7, 0x24, 0x25 (ParamGroupDispatcher), 12, 13, 16, 98 (ParamFunction, ChoiceListener,
        // UploadDataAction), 19, 20 (SensorSettingsFragment), 23, 24 (ParamABLayout, SettingChangeListener),
        // 33, 51, 52 (FlightSettingsSync; FlightSettingsFragment's rows through OverlayActionLambda),
        // 34, 43 (PumpParamView, SprayValueAction), 49 (CalibrationView)
        for (int id : new int[]{5, 7, 12, 13, 16, 19, 20, 23, 24, 33, 34, 0x24, 0x25, 43, 49, 51, 52, 98}) isFloat[id] = true;
        // 16 low voltage, 34 spray amount, 43 spreader size, 49 calibration value; the A/B work's spray
        // width and speed (PumpUtils.loadCalibration: 23 and 24); the advanced flight settings' 51 and 52
        setFloat(16, 44.4f); setFloat(34, 1.5f); setFloat(43, 3.0f); setFloat(49, 1.0f);
        setFloat(23, 4.0f); setFloat(24, 5.0f);
        setFloat(51, 1450f); setFloat(52, 20f);
        params[P_MODE] = mode;
    }

    void setFloat(int id, float v) { isFloat[id] = true; floatParams[id] = v; }

    /** A parameter write (message 30): the int as sent, or the float whose bits it carries. */
    boolean writeParam(int id, int value) {
        if (id < 1 || id > PARAMS) return false;
        if (isFloat[id]) floatParams[id] = Float.intBitsToFloat(value); else params[id] = value;
        if (id == P_MODE) setMode(value);
        return true;
    }

    /**
     * The short a parameter is reported with in the "VKZ1" table: RecorderState.createItem shows
     * indices 5, 7, 9, 16, 17, 18, 23, 24, 34, 68, 98 in tenths and 110 in hundredths, so a float
     * parameter goes out in that unit and comes back on screen as the value the app wrote.
     */
    short reportedParam(int id) {
        if (!isFloat[id]) return (short) params[id];
        int scale = 1;
        switch (id) {
            case 5: case 7: case 9: case 16: case 17: case 18: case 23: case 24: case 34: case 68: case 98: scale = 10; break;
            case 110: scale = 100; break;
            default: break;
        }
        return (short) Math.round(floatParams[id] * scale);
    }

    // The pump's curve (config request 55): at curve point i (1..6) the pump runs at PWM 1100 + 150 i (us),
    // its motor at 8 rpm a microsecond above 1100, and it pumps the calibrated line's flow (message 37) at
    // that speed: gain times the speed in thousands of rpm, plus the offset, in L/min.
    int pumpPwm(int i) { return 1100 + 150 * i; }
    int pumpRpm(int i) { return (pumpPwm(i) - 1100) * 8; }
    double pumpFlow(int i) { return pumpGain * pumpRpm(i) / 1000.0 + pumpOffset; }

    void setMode(int m) {
        mode = m;
        params[P_MODE] = m;
    }

    boolean flying() { return alt > 0.05 || armed; }

    /** On the ground again: no mode, and the flight's A/B points are gone. */
    void landed() { setMode(MODE_GROUND); java.util.Arrays.fill(ab, null); }

    double batteryFraction() { return Math.max(0, remaining / capacity); }

    /** Cell voltages in mV: 3.50 V empty .. 4.20 V full, less the sag of the current, a little spread. */
    int cellMillivolts(int i) {
        double v = 3.50 + 0.70 * batteryFraction() - current * 0.0008 - (i % 3) * 0.002;
        return (int) Math.round(v * 1000);
    }

    double packVoltage() {
        double s = 0;
        for (int i = 0; i < cells; i++) s += cellMillivolts(i) / 1000.0;
        return s;
    }

    int batteryPercent() { return (int) Math.round(batteryFraction() * 100); }

    static double metresNorth(double dLat) { return dLat * 111_320.0; }
    double metresEast(double dLon) { return dLon * 111_320.0 * Math.cos(Math.toRadians(lat)); }

    double distanceTo(double tLat, double tLon) {
        return Math.hypot(metresNorth(tLat - lat), metresEast(tLon - lon));
    }

    double distanceHome() { return Double.isNaN(homeLat) ? 0 : distanceTo(homeLat, homeLon); }

    /** Starts the work of [workMode] (command 16): take off from here, fly the route or the A/B line (a paused route from where it stopped). */
    boolean startWork(int workMode) {
        boolean abLine = workMode == 34 && ab[1] != null && ab[3] != null;
        if (locked || (!abLine && route.isEmpty())) return false;
        boolean resume = paused;                                 // a paused work goes on from its break point
        if (!resume) { homeLat = lat; homeLon = lon; }
        armed = true; paused = false;
        if (abLine) {
            route.clear();
            route.add(new Waypoint(ab[1][0], ab[1][1], workHeight, 0, 3, 0, 1, 0, 0, 0));
            route.add(new Waypoint(ab[3][0], ab[3][1], workHeight, 0, 3, 0, 1, 0, 0, 0));
            routeIndex = 0;
            setMode(MODE_AB);
        } else {
            if (!resume) routeIndex = 0;
            setMode(MODE_ROUTE);
        }
        return true;
    }

    /** Moves the simulation on by dt seconds. */
    void step(double dt) {
        double targetHeight = alt;
        double tLat = Double.NaN, tLon = Double.NaN;
        boolean spray = false;
        switch (mode) {
            case MODE_ROUTE:
            case MODE_AB:
                if (paused) break;
                if (routeIndex < route.size()) {
                    Waypoint w = route.get(routeIndex);
                    targetHeight = w.height > 0 ? w.height : workHeight;
                    if (alt < targetHeight - 0.5) break;          // climb first
                    tLat = w.lat; tLon = w.lon;
                    spray = routeIndex > 0 && tank > 0;
                    if (distanceTo(w.lat, w.lon) < 1.0) routeIndex++;
                } else if (armed) {
                    setMode(MODE_HOME);                           // route flown: go home
                }
                break;
            case MODE_HOME:
                if (Double.isNaN(homeLat)) { setMode(MODE_LAND); break; }
                targetHeight = Math.max(alt, params[P_HOME_ALT] / 100.0);
                tLat = homeLat; tLon = homeLon;
                if (distanceTo(homeLat, homeLon) < 1.0) setMode(MODE_LAND);
                break;
            case MODE_LAND:
                targetHeight = 0;
                break;
            case MODE_HOLD:
                if (!Double.isNaN(targetLat)) {
                    tLat = targetLat; tLon = targetLon;
                    spray = targetPump && tank > 0;
                    if (distanceTo(targetLat, targetLon) < 1.0) targetLat = targetLon = Double.NaN;
                }
                break;
            default:
                break;
        }
        // vertical
        // climb/descent limits in mm/s (ConnectionRecorder's defaults 2000/1000); parameter 31 is also
        // named as the pump minimum (DroneController), so a small value there does not stall a landing
        double climb = Math.max(0.5, params[P_CLIMB] / 1000.0), descend = Math.max(0.5, params[P_DESCEND] / 1000.0);
        double dh = targetHeight - alt;
        vUp = Math.max(-descend, Math.min(climb, dh / Math.max(dt, 1e-3)));
        alt = Math.max(0, alt + vUp * dt);
        if (mode == MODE_LAND && alt <= 0.0) {
            armed = false; landed();
        }
        // horizontal
        double speed = Math.min(workSpeed, params[P_SPEED] / 100.0);
        if (!Double.isNaN(tLat) && alt > 0.3) {
            double n = metresNorth(tLat - lat), e = metresEast(tLon - lon);
            double d = Math.hypot(n, e);
            double v = Math.min(speed, d / Math.max(dt, 1e-3));
            vNorth = d > 0 ? n / d * v : 0; vEast = d > 0 ? e / d * v : 0;
            if (d > 0.1) heading = (Math.toDegrees(Math.atan2(e, n)) + 360) % 360;
        } else {
            vNorth = vEast = 0;
        }
        lat += vNorth * dt / 111_320.0;
        lon += vEast * dt / (111_320.0 * Math.cos(Math.toRadians(lat)));
        double ground = Math.hypot(vNorth, vEast);
        // attitude: a small lean into the direction of travel
        pitch = -Math.min(15, ground * 1.5);
        roll = 0;
        // spraying and tank
        pumpOn = spray;
        flowLpm = spray ? sprayDose / 10.0 * pumpGain + pumpOffset : 0;
        double used = Math.min(tank, flowLpm * dt / 60.0);
        tank -= used; sprayedLitres += used;
        if (spray) workedMetres += ground * dt;
        // battery: hover current grows with the payload
        current = flying() ? 35 + 1.2 * ground + 0.8 * tank + Math.abs(vUp) * 4 : 0.6;
        remaining = Math.max(0, remaining - current * dt * 1000 / 3600.0);
        temperature += ((flying() ? 45 : 28) - temperature) * Math.min(1, dt / 120);
        if (flying()) flightSeconds += dt;
        // link quality falls with distance from home
        linkQuality = rcLinkUp ? (int) Math.max(0, Math.min(100, 100 - distanceHome() / 20)) : 0;
        channels[4] = mode == MODE_GROUND ? 0 : mode == MODE_HOLD ? 100 : 200;  // mode switch
        channels[5] = pumpOn ? 200 : 0;
    }
}

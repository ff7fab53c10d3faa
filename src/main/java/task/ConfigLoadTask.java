package task;

import android.content.res.AssetManager;

import com.selrevio.imagetransmission.config.SettingsConfig;

import java.io.File;

/**
 * A deferred step run on an executor or a handler: the case index picks the step, target is the
 * object it works on and argument its input. Case 0 loads the video SDK's camera config from a
 * file, case 1 from the bundled asset (SettingsConfig.initConfig).
 */
public final class ConfigLoadTask implements Runnable {
    public final Object target;
    public final int caseIndex;
    public final Object argument;

    public ConfigLoadTask(Object target, int caseIndex, Object argument) {
        this.target = target;
        this.caseIndex = caseIndex;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (caseIndex) {
            case 0:
                SettingsConfig.loadConfigFile((SettingsConfig) target, (File) argument);
                return;
            case 1:
                SettingsConfig.loadConfigAssets((SettingsConfig) target, (AssetManager) argument);
                return;
            default:
                // Cases 19 (PlanDeleteFragment) and 21 (DoubleConnectionClient) get their steps
                // when those files compile; until then an unknown case must not pass silently.
                throw new IllegalStateException("ConfigLoadTask has no step for case " + caseIndex
                        + " of " + (target == null ? "null" : target.getClass().getName()));
        }
    }
}

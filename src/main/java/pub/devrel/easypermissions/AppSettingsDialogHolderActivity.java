package pub.devrel.easypermissions;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity that holds the app-settings dialog. The app only names its type (the constructor of
 * app.permission.AppSettingsState takes one and does not use it).
 */
public class AppSettingsDialogHolderActivity extends AppCompatActivity {
}

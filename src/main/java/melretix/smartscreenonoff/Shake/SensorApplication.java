/*
 * Application subclass whose onCreate adds nothing beyond the platform's own startup.
 */
package melretix.smartscreenonoff.Shake;

import android.app.Application;

public class SensorApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
  }

}

/*
 * Home screen of the app: it inflates activity_start, sends one button to the double-tap
 * MainActivity and the other to the shake MainActivity, and fills three containers with the
 * NewApps, ToolsApps and HotApps fragments in one transaction.
 */
package melretix.smartscreenonoff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import melretix.smartscreenonoff.fragment.HotApps;
import melretix.smartscreenonoff.fragment.NewApps;
import melretix.smartscreenonoff.fragment.ToolsApps;

/**
 * The app's start: opens the double-tap and the shake screens, and shows the three app grids.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_double_tap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, melretix.smartscreenonoff.DoubleTap.MainActivity.class));
            }
        });
        findViewById(R.id.btn_shake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, melretix.smartscreenonoff.Shake.activity.MainActivity.class));
            }
        });
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the fragments it held, so adding them again would put a second copy in each
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.new_apps, new NewApps())
                    .add(R.id.tools_apps, new ToolsApps())
                    .add(R.id.hot_apps, new HotApps())
                    .commit();
        }
    }
}

package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import melretix.smartscreenonoff.R;

/**
 * Tells why device admin is needed. Activate hands on to the listener and closes the dialog; the
 * other button only closes it.
 */
public class PhoneAdminDialog extends Dialog {

    public interface OnActivateListener {
        void onActivate();
    }

    public PhoneAdminDialog(Context context, final OnActivateListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_phone_admin);
        findViewById(R.id.btn_activate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActivate();
                dismiss();
            }
        });
        findViewById(R.id.btn_not_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

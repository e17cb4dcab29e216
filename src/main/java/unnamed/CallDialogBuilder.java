package unnamed;

import android.app.Activity;

/**
 * Books the appointment again: the appointment's dialog, filled with the phone used before.
 */
public class CallDialogBuilder extends AppointmentDialog {

    public CallDialogBuilder(Activity activity, String phoneNum) {
        super(activity, null);
        setMobile(phoneNum);
    }

    public String getPhone() {
        return getMobile();
    }
}

package unnamed;

import android.view.View;

import com.baidu.finance.personal.activity.DeliveryAddressManagerActivity;
import com.baidu.finance.ui.mine.crowd.CrowdTransactionRecordActivity;
import com.baidu.finance.ui.personal.PersonalFragment;

/**
 * An address row: in {@link PersonalFragment} it opens the user's addresses; in
 * {@link CrowdTransactionRecordActivity} it picks the order's delivery address.
 */
public class AddressClickListener implements View.OnClickListener {

    private PersonalFragment fragment;
    private CrowdTransactionRecordActivity recordActivity;

    public AddressClickListener(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    public AddressClickListener(CrowdTransactionRecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            DeliveryAddressManagerActivity.startDeliveryAddressManager(fragment.getActivity(),
                    DeliveryAddressManagerActivity.MY_ADDRESS_MODE);
        } else {
            CrowdTransactionRecordActivity.callOpenAddressSelect(recordActivity);
        }
    }
}

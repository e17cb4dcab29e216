/*
 * Robolectric checks that the address editor and the contact editor refuse a bad form and show a
 * toast instead of saving. Each check starts a screen from an intent that carries a mode and, when
 * editing, the record. It then fills or clears fields, taps the save control and reads the refusal
 * from the latest toast. The address editor's area field is filled through a chain of list dialogs
 * (province, then city, then district), which pick walks one level at a time. An edited record's
 * area code is turned back into the same area text when the screen loads.
 */
package com.baidu.finance.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.personal.PersonalInfoLocal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The address and contact forms' own checks, which stop a save before any request.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

    /**
     * Starts the editor as a caller would. The record may be null in add mode. setup() runs the
     * lifecycle through resume, so the views exist when this returns.
     */
    private static EditDeliveryAddressActivity editor(int mode, PersonalInfoLocal address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeliveryAddressActivity.class);
        intent.putExtra("address_mode", mode);
        intent.putExtra("delivery_address", address);
        return Robolectric.buildActivity(EditDeliveryAddressActivity.class, intent).setup().get();
    }

    /**
     * Clicks the item of the newest AlertDialog whose text equals label. Items are compared with
     * equals, so they must be Strings. If nothing matches, nothing is clicked, and the next pick
     * reads the same dialog again.
     */
    private static void pick(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Drains the main looper so the dialog for the next level is showing before the next pick
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void areaIsPickedProvinceCityDistrictAndAOneCharacterNameIsRefused() {
        EditDeliveryAddressActivity activity = editor(EditDeliveryAddressActivity.ADD_ADDRESS_MODE, null);
        ((EditText) activity.findViewById(R.id.address_info_name)).setText("张");
        ((EditText) activity.findViewById(R.id.address_info_mobile)).setText("13800001111");
        ((EditText) activity.findViewById(R.id.address_info_detail)).setText("科技园一路1号");
        // Tapping the area field opens the province list. Each pick opens the next level, and the
        // field ends up with the three labels joined without spaces.
        activity.findViewById(R.id.address_info_area).performClick();
        pick("广东省");
        pick("深圳市");
        pick("南山区");
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.address_info_area)).getText().toString());

        // The name "张" is a single character, below the editor's minimum. The save is refused with
        // that tip, and isFinishing stays false because the screen stays open.
        activity.findViewById(R.id.title_bar_righttext).performClick();
        assertEquals(activity.getString(R.string.address_name_min_len_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editedAddressWithAFiveDigitZipCodeIsRefused() {
        PersonalInfoLocal address = new PersonalInfoLocal();
        address.setAdress_id("A1");
        address.setName("张三");
        address.setMobile("13800001111");
        address.setZip_code("518000");
        address.setArea_code("440305");
        address.setAdress("科技园一路1号");
        EditDeliveryAddressActivity activity = editor(EditDeliveryAddressActivity.EDIT_ADDRESS_MODE, address);
        // Area code 440305 resolves on load to the same text as the picked path in the check
        // above.
        assertEquals("广东省深圳市南山区", ((TextView) activity.findViewById(R.id.address_info_area)).getText().toString());

        ((EditText) activity.findViewById(R.id.address_info_zip)).setText("51800");
        activity.findViewById(R.id.title_bar_righttext).performClick();
        assertEquals("邮政编码格式错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactWithoutMobileIsRefused() {
        ContactQuery.UserInfo user = new ContactQuery.UserInfo();
        user.setName("张三");
        user.setMobile("13800001111");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContactActivity.class);
        intent.putExtra("user_info", user);
        intent.putExtra("contace_mode", EditContactActivity.EDIT_CONTACT_MODE);
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.user_info_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.user_info_mobile)).setText("");
        activity.findViewById(R.id.edit_contact_btn).performClick();
        assertEquals("请检查数据是否正确填写", ShadowToast.getTextOfLatestToast());
    }
}

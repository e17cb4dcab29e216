/*
 * End-to-end Robolectric checks of the address manager, address editor, order address picker and
 * contact editor, all against the in-process FinanceServer store. Before each check alice signs in
 * and her user record in area "legacy_crowdfunding" is fetched. A check may seed that record, then
 * drives the screens, waits for the asynchronous answer and compares both the stored JSON and the
 * result intent the screen hands back. waitFor takes turns advancing the main looper and sleeping
 * briefly, so answers posted back to the main thread get delivered. storeAddresses seeds A1
 * (default) and A2 (not default), and later checks address them by index 0 and 1.
 */
package com.baidu.finance.personal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ContactQuery;
import com.baidu.finance.model.personal.PersonalInfoLocal;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sylara.finance.AppServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import finance.server.FinanceServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user's delivery addresses and contact, kept per user by the server: listed, added, edited,
 * made the default, deleted and picked for an order.
 */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressScreensTest {

    /**
     * alice's JSON record in the server's store. Assertions read it after a screen saves, so they
     * rely on it being the object the server writes to.
     */
    private JsonObject user;

    /**
     * Runs before every check, so each starts signed in with a freshly fetched record.
     */
    @Before
    public void signIn() {
        AppServer.login("alice");
        user = FinanceServer.store().user("legacy_crowdfunding", "alice");
    }

    /**
     * Up to 100 rounds, each moving the main looper clock 100 ms and sleeping 10 ms, which is
     * about 10 s of looper time. The final assert fails the check if the condition never became
     * true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Replaces any "addresses" array with two entries: A1 is the default, and A2 has an empty zip
     * code.
     */
    private void storeAddresses() {
        user.add("addresses", new JsonParser().parse("["
                + "{\"address_id\":\"A1\",\"name\":\"张三\",\"mobile\":\"13800001111\",\"zip_code\":\"518000\","
                + "\"area_code\":\"440305\",\"address\":\"科技园一路1号\",\"is_default\":\"1\"},"
                + "{\"address_id\":\"A2\",\"name\":\"李四\",\"mobile\":\"13900002222\",\"zip_code\":\"\","
                + "\"area_code\":\"110105\",\"address\":\"建国路2号\",\"is_default\":\"0\"}]"));
    }

    private JsonArray addresses() {
        return user.getAsJsonArray("addresses");
    }

    /**
     * Builds the record an editor receives. Mobile, zip and detail are fixed to A2's seeded
     * values, so only id, name, area code and default flag vary.
     */
    private static PersonalInfoLocal local(String id, String name, String areaCode, String isDefault) {
        PersonalInfoLocal address = new PersonalInfoLocal();
        address.setAdress_id(id);
        address.setName(name);
        address.setMobile("13900002222");
        address.setZip_code("");
        address.setArea_code(areaCode);
        address.setAdress("建国路2号");
        address.setIs_default(isDefault);
        return address;
    }

    private static EditDeliveryAddressActivity editor(int mode, PersonalInfoLocal address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDeliveryAddressActivity.class);
        intent.putExtra("address_mode", mode);
        intent.putExtra("delivery_address", address);
        return Robolectric.buildActivity(EditDeliveryAddressActivity.class, intent).setup().get();
    }

    private static void pick(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addressInNanjingAddedFromTheListIsKeptForTheUserAndListed() throws Exception {
        // The manager loads the list on start behind a progress dialog. Waiting for that dialog to
        // close keeps its answer from landing after the editor opens.
        DeliveryAddressManagerActivity manager = Robolectric.buildActivity(DeliveryAddressManagerActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        manager.findViewById(R.id.add_address_btn).performClick();
        // The intent the manager itself started. Building the editor from it keeps whatever mode
        // the manager set for adding.
        Intent opened = AppServer.nextStarted();
        EditDeliveryAddressActivity editor = Robolectric.buildActivity(EditDeliveryAddressActivity.class, opened).setup().get();
        ((EditText) editor.findViewById(R.id.address_info_name)).setText("王五");
        ((EditText) editor.findViewById(R.id.address_info_mobile)).setText("13700003333");
        ((EditText) editor.findViewById(R.id.address_info_zip)).setText("210000");
        editor.findViewById(R.id.address_info_area).performClick();
        pick("江苏省");
        pick("南京市");
        pick("鼓楼区");
        assertEquals("江苏省南京市鼓楼区", ((TextView) editor.findViewById(R.id.address_info_area)).getText().toString());
        ((EditText) editor.findViewById(R.id.address_info_detail)).setText("中山路3号");
        // Saving sends the request, and the editor finishes only after the answer, so isFinishing
        // marks completion.
        editor.findViewById(R.id.title_bar_righttext).performClick();
        waitFor(editor::isFinishing);

        // The record started with no addresses, so the new one is the only entry and is stored as
        // the default "1". The picked district's code is 320106.
        assertEquals(1, addresses().size());
        JsonObject stored = addresses().get(0).getAsJsonObject();
        assertEquals("王五", stored.get("name").getAsString());
        assertEquals("320106", stored.get("area_code").getAsString());
        assertEquals("1", stored.get("is_default").getAsString());
        // The result intent carries the added record with the id the server assigned, "A1".
        PersonalInfoLocal added = (PersonalInfoLocal) shadowOf(editor).getResultIntent().getSerializableExtra("data");
        assertEquals("A1", added.getAdress_id());

        // Delivers the editor's result to the manager as its activity result. The manager then
        // reloads, and the list grows to one row once the answer arrives.
        shadowOf(manager).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ListView list = manager.findViewById(R.id.address_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("王五", ((PersonalInfoLocal) list.getAdapter().getItem(0)).getName());
    }

    @Test
    public void editedAddressIsSavedAndCanBecomeTheDefault() throws Exception {
        storeAddresses();
        // A2 sits at index 1 of the seeded array, which is where the edit is checked.
        EditDeliveryAddressActivity editor = editor(EditDeliveryAddressActivity.EDIT_ADDRESS_MODE,
                local("A2", "李四", "110105", "0"));
        ((EditText) editor.findViewById(R.id.address_info_detail)).setText("建国路88号");
        editor.findViewById(R.id.title_bar_righttext).performClick();
        // the screen has each answer before the test goes on, so none is left for the next test
        waitFor(() -> shadowOf(editor).getResultIntent() != null);
        assertEquals("建国路88号", addresses().get(1).getAsJsonObject().get("address").getAsString());

        // The button is disabled once the default is set, so its state is the completion signal.
        // Afterwards the flag moves: A2 becomes "1" and A1 becomes "0", leaving a single default.
        editor.findViewById(R.id.set_default_address_btn).performClick();
        waitFor(() -> !editor.findViewById(R.id.set_default_address_btn).isEnabled());
        assertEquals("1", addresses().get(1).getAsJsonObject().get("is_default").getAsString());
        assertEquals("0", addresses().get(0).getAsJsonObject().get("is_default").getAsString());
    }

    @Test
    public void backOnAnEditedAddressAsksAndSavesWhenTheUserSaysSo() throws Exception {
        storeAddresses();
        EditDeliveryAddressActivity editor = editor(EditDeliveryAddressActivity.EDIT_ADDRESS_MODE,
                local("A2", "李四", "110105", "0"));
        ((EditText) editor.findViewById(R.id.address_info_detail)).setText("建国路88号");
        // Back is sent as a key down and up pair. With an unsaved change the editor asks instead
        // of finishing.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(editor.isFinishing());

        // The dialog's positive button saves the change before the screen leaves.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        waitFor(() -> shadowOf(editor).getResultIntent() != null);
        assertEquals("建国路88号", addresses().get(1).getAsJsonObject().get("address").getAsString());
    }

    @Test
    public void deletingTheDefaultAddressMakesTheNextOneTheDefault() throws Exception {
        storeAddresses();
        // A1 is the seeded default, so deleting it exercises the hand-over of the default flag.
        EditDeliveryAddressActivity editor = editor(EditDeliveryAddressActivity.EDIT_ADDRESS_MODE,
                local("A1", "张三", "440305", "1"));
        // Delete asks first, and only the positive button sends the request.
        editor.findViewById(R.id.delete_address_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_btn_with_title_positive_btn).performClick();
        waitFor(editor::isFinishing);

        // A2 is left alone and now carries the default flag.
        assertEquals(1, addresses().size());
        assertEquals("A2", addresses().get(0).getAsJsonObject().get("address_id").getAsString());
        assertEquals("1", addresses().get(0).getAsJsonObject().get("is_default").getAsString());
        // The default of 0 in getIntExtra means a missing type extra fails the assert rather than
        // passing.
        assertEquals(1, shadowOf(editor).getResultIntent().getIntExtra("type", 0));
    }

    @Test
    public void addressPickedForAnOrderGoesBackToIt() throws Exception {
        storeAddresses();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliverAddressSelectActivity.class);
        // The confirm below returns A2 without a row being tapped, so the id passed here decides
        // the preselected address.
        intent.putExtra("PACKAGE_ID", "A2");
        DeliverAddressSelectActivity select = Robolectric.buildActivity(DeliverAddressSelectActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.address_list);
        // Waits for both seeded rows, then idles once more so work posted after the list filled
        // also runs before the tap.
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        select.findViewById(R.id.select_confirm_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The picker answers with a ContactQuery.DeliveryAddress, not the PersonalInfoLocal the
        // editor uses.
        ContactQuery.DeliveryAddress picked = (ContactQuery.DeliveryAddress)
                shadowOf(select).getResultIntent().getSerializableExtra("ADDRESS_INFO");
        assertEquals("A2", picked.getAddress_id());
        assertEquals("李四", picked.getName());
    }

    @Test
    public void contactsMobileIsSaved() throws Exception {
        // In add mode the record carries only a name, and the mobile and email come from the form.
        ContactQuery.UserInfo info = new ContactQuery.UserInfo();
        info.setName("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditContactActivity.class);
        intent.putExtra("user_info", info);
        intent.putExtra("contace_mode", EditContactActivity.ADD_CONTACT_MODE);
        EditContactActivity activity = Robolectric.buildActivity(EditContactActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.user_info_mobile)).setText("13600004444");
        ((EditText) activity.findViewById(R.id.user_info_email)).setText("alice@mail.example");
        activity.findViewById(R.id.edit_contact_btn).performClick();
        waitFor(activity::isFinishing);

        // The server keeps the contact as an object under the user's "contact" key.
        assertEquals("13600004444", user.getAsJsonObject("contact").get("mobile").getAsString());
        assertEquals("alice@mail.example", user.getAsJsonObject("contact").get("email").getAsString());
        ContactQuery.UserInfo saved = (ContactQuery.UserInfo) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("13600004444", saved.getMobile());
    }
}

/*
 * Checks the rush session reminder on the second tab against a PhoneCalendar provider registered
 * under the com.android.calendar authority, which records what the app writes. openRushTab does
 * the shared setup: login, calendar permissions, no pending privacy change, and opening the tab
 * until its remind button exists. The first test adds a reminder and expects one event, one
 * reminder row, a success toast, the event's start sent to the server and the button relabeled;
 * the second makes the calendar report no account and expects a change to leave the event in place
 * with nothing deleted.
 */
package home.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.google.gson.JsonArray;
import com.sylara.finance.AppServer;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.MainActivity;
import com.sylara.finance.adapters.views.CalendarRemindDialog;

import finance.server.FinanceServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough that the 理财 list lays out its rush row
public class RushReminderTest {

    /** The phone's calendar, as the app writes to it: one account (none once noAccount is set), the events and reminders added, the events deleted. */
    public static class PhoneCalendar extends ContentProvider {
        /**
         * Values of every insert that did not target reminders, in order.
         */
        final List<ContentValues> events = new ArrayList<>();
        final List<ContentValues> reminders = new ArrayList<>();
        final List<Uri> deleted = new ArrayList<>();
        /**
         * When set, query returns a cursor with no rows, as if the phone had no calendar account.
         */
        boolean noAccount;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets a single _ID column whatever its URI or selection; it has one row
            // with id 1 unless noAccount is set.
            MatrixCursor calendars = new MatrixCursor(new String[] {CalendarContract.Calendars._ID});
            if (!noAccount) {
                calendars.addRow(new Object[] {1});
            }
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts whose URI path ends in reminders go to the reminder list and all others to
            // events; the returned URI ends in the new list size, so the first event gets id 1.
            List<ContentValues> table = uri.getPath().endsWith("reminders") ? reminders : events;
            table.add(values);
            return ContentUris.withAppendedId(uri, table.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Records the URI and reports 0 rows deleted.
            deleted.add(uri);
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    private static MainActivity openRushTab() throws Exception {
        AppServer.login("alice");
        FinanceApplication.lockRequired = false;
        // Both read and write calendar permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Removes the pending privacy change so its reminder does not come first, as startMain
        // does.
        FinanceServer.store().area("app").remove("privacy");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        assertTrue(HomeExtrasTest.waitFor(() -> main.findViewById(R.id.btn_remind) != null));
        return main;
    }

    @Test
    public void aRushSessionIsRemindedInThePhonesCalendarAndOnTheServer() throws Exception {
        // Registers the provider under com.android.calendar, the authority of CalendarContract,
        // and keeps the instance to inspect what the app wrote.
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        MainActivity main = openRushTab();

        HomeExtrasTest.tap(main.findViewById(R.id.btn_remind));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CalendarRemindDialog && dialog.isShowing());
        dialog.findViewById(R.id.btn_add).performClick();
        // The toast is read straight after the click, so the calendar writes happen in that click.
        assertEquals("已成功为您设置日历提醒", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendar.events.size());
        assertEquals(1, calendar.reminders.size());
        // DTSTART of the one event is the value the server must hold as the user's only reminder.
        long start = calendar.events.get(0).getAsLong(CalendarContract.Events.DTSTART);
        JsonArray reminded = new JsonArray();
        reminded.add(start);
        // A one-element JsonArray built from that start, compared with the reminders of the user's
        // entry in the mine area.
        assertTrue(HomeExtrasTest.waitFor(() -> reminded.equals(FinanceServer.store().user("mine", "alice").get("reminders"))));
        assertTrue(start > System.currentTimeMillis());
        // the button offers to change it now
        assertTrue(HomeExtrasTest.waitFor(() -> "修改提醒".equals(((TextView) main.findViewById(R.id.btn_remind)).getText().toString())));
    }

    @Test
    public void aChangeThatTheCalendarRefusesKeepsTheReminder() throws Exception {
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        MainActivity main = openRushTab();
        HomeExtrasTest.tap(main.findViewById(R.id.btn_remind));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_add).performClick();
        // The relabeled button shows that the first reminder was set before the account
        // disappears.
        assertTrue(HomeExtrasTest.waitFor(() -> "修改提醒".equals(((TextView) main.findViewById(R.id.btn_remind)).getText().toString())));

        // the phone's calendar account is gone when the user changes the reminder
        calendar.noAccount = true;
        HomeExtrasTest.tap(main.findViewById(R.id.btn_remind));
        // Confirms the change in the dialog with its edit button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        // Still one event and no delete recorded, so the existing reminder was kept.
        assertEquals(1, calendar.events.size());
        assertTrue(calendar.deleted.isEmpty());
    }
}

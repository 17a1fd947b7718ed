/*
 * Opens the weather screen from the home entry before each test, then checks its three pager
 * pages: weather and forecast, sunrise and sunset with a calendar reminder, and the lunar date
 * with tide times. page moves the pager and idles the main looper so the FragmentPagerAdapter has
 * created the fragment, which it then finds by the adapter's tag. pickDay chooses an entry from
 * the day dialog a page opens. weatherList asks the backend directly with the app's form body, so
 * expected values come from the same data the screen shows. One test fixes the app's date by
 * mocking Calendar.getInstance, and the reminder test feeds a fake calendar cursor and checks the
 * deletes and inserts the content resolver records.
 */
package com.peltefen.swpk.activity.weather;

import static com.peltefen.swpk.TestUtil.text;
import static com.peltefen.swpk.TestUtil.unanswered;
import static com.peltefen.swpk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.peltefen.swpk.R;
import com.peltefen.swpk.TestBackend;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.utils.RequestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Built anew by setUp for every test.
     */
    private WeatherActivity weather;

    @Before
    public void setUp() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_entry_weather).performClick();
        weather = Robolectric.buildActivity(WeatherActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The view of pager page i, once the pager has made it. */
    private View page(int i) {
        weather.getViewPager().setCurrentItem(i);
        // setCurrentItem only schedules the page change. Idling the main looper runs the fragment
        // transaction, so the fragment exists before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return weather.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.weather_viewPager + ":" + i).getView();
    }

    /** Picks item i of the day list that tv_weather_data opens. */
    private static void pickDay(View page, int i) {
        page.findViewById(R.id.tv_weather_data).performClick();
        ListView days = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        // The click passes no row view; the position i alone selects the day.
        days.performItemClick(null, i, i);
    }

    /** data.list of a WeatherHandler action, asked of the backend as the app asks it. */
    private static JsonArray weatherList(String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://weather.example/WeatherHandler.ashx/").openConnection();
        // setDoOutput turns the request into a POST, and its body is only the type, such as
        // type=get_tide.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("type=" + type).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only data.list is kept. Tests index into it, with entry 0 as the first day the
            // screen offers.
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("list");
        }
    }

    @Test
    public void threePagesShowWeatherSunAndTides() throws Exception {
        // The app's clock reads 2024-02-10 (GMT+8), the first day of the lunar year.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        // set fixes date, hour and minute; seconds and milliseconds keep their values from
        // getInstance above.
        day.set(2024, Calendar.FEBRUARY, 10, 9, 30);
        // CALLS_REAL_METHODS keeps every other static Calendar method real, and only the
        // no-argument getInstance is answered.
        MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
        // Each call gets a clone, so an app that changes its calendar cannot move the fixed day
        // for later callers.
        clock.when(Calendar::getInstance).thenAnswer(i -> day.clone());
        final View one = page(0);
        waitFor(() -> text(one, R.id.tv_weather_city).length() > 0);
        assertEquals("日照", text(one, R.id.tv_weather_city));  // the city the app asks for
        // The forecast container must hold seven rows.
        assertEquals(7, ((LinearLayout) one.findViewById(R.id.ll_weather_forecast)).getChildCount());
        assertTrue(text(one, R.id.tv_weather_uv).startsWith("紫外线"));

        final View two = page(1);
        // Fetched here as the expected values for the same request the page makes.
        JsonArray sun = weatherList("get_sunset");
        waitFor(() -> text(two, R.id.weather_sunrise_time).length() > 0);
        pickDay(two, 1);
        assertEquals(sun.get(1).getAsJsonObject().get("Date").getAsString(), text(two, R.id.tv_weather_data));
        // SunriseTime holds a date and a time separated by a space, and the page shows only the
        // time part.
        assertEquals(sun.get(1).getAsJsonObject().get("SunriseTime").getAsString().split(" ")[1], text(two, R.id.weather_sunrise_time));
        assertEquals(sun.get(1).getAsJsonObject().get("SunsetTime").getAsString().split(" ")[1], text(two, R.id.weather_sundown_time));

        final View three = page(2);
        // The lunar date is read while the clock is still fixed to the first day of the lunar
        // year.
        assertEquals("农历正月初一", text(three, R.id.current_data_nl));
        // Closing the mock here restores the real Calendar for the rest of the test.
        clock.close();
        waitFor(() -> text(three, R.id.second_ebb_tide_time).length() > 0);

        // Each page's back button steps the pager back one page; on the first page it finishes the
        // activity.
        three.findViewById(R.id.iv_back).performClick();
        assertEquals(1, weather.getViewPager().getCurrentItem());
        two.findViewById(R.id.iv_back).performClick();
        assertEquals(0, weather.getViewPager().getCurrentItem());
        one.findViewById(R.id.iv_back).performClick();
        assertTrue(weather.isFinishing());
    }

    @Test
    public void tideTimesFollowTheChosenDayInOrder() throws Exception {
        final View three = page(2);
        JsonArray tides = weatherList("get_tide");
        JsonArray sun = weatherList("get_sunset");
        // Waits until the page shows today's date and the first tide time, so both answers are
        // bound.
        waitFor(() -> text(three, R.id.tv_weather_data).equals(sun.get(0).getAsJsonObject().get("Date").getAsString())
                && text(three, R.id.first_high_tide_time).length() > 0);
        int[] fields = {R.id.first_high_tide_time, R.id.first_ebb_tide_time, R.id.second_high_tide_time, R.id.second_ebb_tide_time};
        // Days are picked out of order, 2 then 1 then 0, so each pick must replace the values of
        // the one before.
        for (int day : new int[]{2, 1, 0}) {
            pickDay(three, day);
            String date = sun.get(day).getAsJsonObject().get("Date").getAsString(), last = date;
            assertEquals(date, text(three, R.id.tv_weather_data));
            for (int k = 0; k < 4; k++) {
                // Entry day of the tide list is an array of four timestamps, in the same order as
                // fields. substring(11) drops the first 11 characters, the date part, leaving the
                // shown time.
                String time = tides.get(day).getAsJsonArray().get(k).getAsString();
                assertEquals(time.substring(11), text(three, fields[k]));
                // in time order: a tide after midnight is on the next date
                assertTrue(time, time.compareTo(last) > 0 && (k > 0 || time.startsWith(date)));
                // last starts as the bare date. The first tide must therefore sort after the date
                // and begin with it, while each later tide needs only to sort after the one
                // before.
                last = time;
            }
        }
    }

    @Test
    public void aDayPickedBeforeTheTidesArriveLeavesThemEmpty() throws Exception {
        // unanswered leaves get_tide requests without a reply inside this block, and closing the
        // mocked static restores RequestUtil.
        try (MockedStatic<RequestUtil> net = unanswered("get_tide")) {
            final View three = page(2);
            String today = weatherList("get_sunset").get(0).getAsJsonObject().get("Date").getAsString();
            waitFor(() -> text(three, R.id.tv_weather_data).equals(today));
            // Picking another day while tide data is still missing must leave the fields empty.
            pickDay(three, 1);
            assertEquals("", text(three, R.id.first_high_tide_time));
        }
    }

    @Test
    public void cancellingTheDateLeavesTheReminderRowUsable() {
        View add = page(1).findViewById(R.id.rl_alarm_clock_time_add);
        add.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Cancels the date dialog without choosing a date.
        date.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // checkedPerformClick fails if the row is not enabled and shown. A new dialog then proves
        // the click still reached its listener.
        shadowOf(add).checkedPerformClick();
        assertNotSame(date, ShadowDialog.getLatestDialog());
    }

    @Test
    public void settingAReminderRemovesOnlyTheEarlierSunriseReminder() {
        final View two = page(1);
        ShadowContentResolver calendar = shadowOf(weather.getContentResolver());
        // The fake cursor answers the calendars query with one row whose every column reads "3",
        // so the screen takes calendar id 3.
        calendar.setCursor(Uri.parse("content://com.android.calendar/calendars"), new BaseCursor() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean moveToLast() {
                // Always reporting success lets the screen read the last, and only, row.
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return "3";
            }

            @Override
            public void close() {
            }
        });
        // Tomorrow at 05:30:00.000, the moment the dialogs pick below, so dtstart can be compared
        // to the millisecond.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 5);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);

        two.findViewById(R.id.rl_alarm_clock_time_add).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's callback open the time dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(5, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows the chosen moment as yyyy/MM/dd HH:mm, formatted in the default time zone
        // like tomorrow.
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm").format(tomorrow.getTime()), text(two, R.id.tv_alarm_clock_time));

        // The selection the screen deleted with, run on a table holding a user event and an earlier reminder.
        ShadowContentResolver.DeleteStatement delete = calendar.getDeleteStatements().get(0);
        assertEquals("content://com.android.calendar/events", delete.getUri().toString());
        SQLiteDatabase events = SQLiteDatabase.create(null);
        events.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT)");
        events.execSQL("INSERT INTO events VALUES (1, 3, '生日'), (2, 3, '日出时间提醒'), (3, 1, '会议')");
        // Of the three rows, only event 2 is in calendar 3 with the reminder title. Exactly one
        // row is deleted, and the birthday and the other calendar's meeting stay.
        assertEquals(1, events.delete("events", delete.getWhere(), delete.getSelectionArgs()));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(events, "events", "title='日出时间提醒'"));

        // Confirming inserts the event first and its reminder second, which the indexes 0 and 1
        // below rely on.
        two.findViewById(R.id.sure_time).performClick();
        ContentValues event = calendar.getInsertStatements().get(0).getContentValues();
        assertEquals("日出时间提醒", event.getAsString("title"));
        assertEquals("3", event.getAsString("calendar_id"));
        assertEquals(tomorrow.getTimeInMillis(), (long) event.getAsLong("dtstart"));
        ContentValues reminder = calendar.getInsertStatements().get(1).getContentValues();
        // The reminder is set 60 minutes before the event.
        assertEquals(60, (int) reminder.getAsInteger("minutes"));
        assertEquals("设置日出日落时间成功，请到系统日历中查看", ShadowToast.getTextOfLatestToast());
        // The time row hides again after success.
        assertEquals(View.GONE, two.findViewById(R.id.fl_alarm_clock_time).getVisibility());
    }
}

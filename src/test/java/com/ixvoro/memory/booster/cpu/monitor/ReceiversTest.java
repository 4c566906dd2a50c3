/*
 * Checks the app's broadcast receivers and notification service under Robolectric, with 35 percent
 * free memory and all three switches stored as on. Boot broadcasts, fired alarms and a directly
 * created service are driven through the static helpers of HomeScreenTest, and the posted
 * notifications and scheduled alarms are then checked.
 */
package com.ixvoro.memory.booster.cpu.monitor;

import static com.ixvoro.memory.booster.cpu.monitor.HomeScreenTest.alarmsFor;
import static com.ixvoro.memory.booster.cpu.monitor.HomeScreenTest.idle;
import static com.ixvoro.memory.booster.cpu.monitor.HomeScreenTest.notificationText;
import static com.ixvoro.memory.booster.cpu.monitor.HomeScreenTest.setFreePercent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 35 percent free makes the expected RAM notification read "Free RAM 35.0%".
        setFreePercent(35);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showNoti", true)
                .putBoolean("startUpBoost", true).putBoolean("autoBoost", true).commit();
    }

    @Test
    public void bootRestoresWhatTheSwitchesSay() {
        // Sending the broadcast reaches the receiver registered in the manifest, and idle(0)
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);

        assertEquals(3 * 60 * 1000, alarmsFor(MyReceiverAfterMinutes.class).get(0).interval);
        assertEquals("Free RAM 35.0%", notificationText(R.string.app_name));
        // The start-up boost posts under id 100 with the free MB, and the RAM notification under
        // R.string.app_name shows the plain percent.
        assertTrue(notificationText(100).toString().matches("Free RAM [0-9]+MB:Start up Boost"));
        assertEquals(4 * 60 * 60 * 1000, alarmsFor(ReceiverAutoBooster.class).get(0).interval);
    }

    @Test
    public void bootReceiverIgnoresOtherActions() {
        // onReceive is called directly with another action, and it must schedule and post nothing.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));

        assertEquals(0, alarmsFor(MyReceiverAfterMinutes.class).size());
        assertEquals(0, alarmsFor(ReceiverAutoBooster.class).size());
        assertNull(notificationText(R.string.app_name));
        assertNull(notificationText(100));
    }

    @Test
    public void threeMinuteAlarmRefreshesTheRamNotification() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        // The free memory is changed after boot, so only the alarm's refresh can make the
        // notification show 60.
        setFreePercent(60);

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarmManager).fireAlarm(alarmsFor(MyReceiverAfterMinutes.class).get(0));
        idle(0);
        assertTrue(notificationText(R.string.app_name).toString()
                .matches("Free RAM 60.0% Running: [0-9]+"));
    }

    @Test
    public void notificationServicePostsAndStopsItself() {
        ServiceController<NotiFicationService> controller =
                Robolectric.buildService(NotiFicationService.class).create();

        assertEquals("Information is collecting", notificationText(R.string.uses_graph));
        // create() alone posts the notification under id R.string.uses_graph, and the service has
        // stopped itself by then.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}

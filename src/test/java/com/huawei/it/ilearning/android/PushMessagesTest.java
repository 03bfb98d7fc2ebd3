/*
 * These tests cover push messages with the stub server as user01. The first starts the push
 * service, waits for one notification and one device registration, and destroys the service. It
 * then checks the notification's text, the screen it opens and the registered account. The second
 * test passes two task messages straight to the receiver and checks the first notification's text
 * and the main screen intent with its task id.
 */
package com.huawei.it.ilearning.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.huawei.it.ilearning.android.activity.MainActivity;
import com.huawei.it.ilearning.android.activity.more.MessageActivity;
import com.huawei.it.ilearning.android.pushmes.receiver.PushMesReceiver;
import com.huawei.it.ilearning.android.pushmes.services.PushMesService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.LearningServer;

/**
 * Push messages: the push service (started by the welcome screen) registers the device and
 * fetches the user's new message from the server; the receiver shows it as a notification that
 * opens the messages screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        OldUiTests.startServer();
    }

    @Before
    public void login() throws Exception {
        OldUiTests.login("user01");
    }

    @Test
    public void newMessageNotifiedAndOpensMessages() throws Exception {
        // The service is created and then started with flags 0 and start id 1.
        ServiceController<PushMesService> service = Robolectric.buildService(PushMesService.class).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The finally block destroys the service even if either wait times out.
        try {
            OldUiTests.waitUntil("notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
            OldUiTests.waitUntil("device registered", () -> LearningServer.shared().records("pushRegistrations").size() == 1);
        } finally {
            service.destroy();
        }
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("A new message is waiting", shadowOf(shown).getContentText().toString());
        // The shadow exposes the intent wrapped in the notification's PendingIntent.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("user01", LearningServer.shared().records("pushRegistrations").get(0).getAsJsonObject().get("w3Account").getAsString());
    }

    @Test
    public void aSecondTaskMessageOpensItsOwnTask() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (String task : new String[] {"7001", "7002"}) {
            // Each payload nests the alert text and the taskId under aps.
            new PushMesReceiver().onReceive(app, new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string",
                    "{\"aps\":{\"alert\":\"Task " + task + " is due\",\"taskId\":\"" + task + "\"}}"));
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the notification at index 0 is checked, and it carries the later task, 7002.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Task 7002 is due", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // The task id reaches the main screen as a string extra named taskId.
        assertEquals("7002", open.getStringExtra("taskId"));
    }
}

/*
 * Drives the VPN login service in-process through its Messenger protocol. Each test builds the
 * service from an intent that carries the name, password and isChangeUser extras. It then binds a
 * Messenger to the service and registers a client Messenger whose handler copies every message it
 * receives into answers. The first answer must report a successful connection, online status and
 * usable cookies. The two tests differ in order: one starts the command before any client
 * registers, the other registers first and drains the main looper before the start command.
 */
package com.huawei.it.ilearning.libray.service;

import static com.huawei.it.ilearning.AreaScreens.await;
import static com.huawei.it.ilearning.AreaScreens.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.LearningServer;

/** The VPN login the welcome screen starts runs on the service's worker and tells its clients. */
@RunWith(RobolectricTestRunner.class)
public class VPNLoginServerTest {

    /**
     * Filled only by the client handler built in register, so index 0 is the first message the
     * service sent back. JUnit makes a new test instance for each test method, so every test
     * starts with an empty list.
     */
    private final List<Message> answers = new ArrayList<Message>();

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so all tests share whatever it sets up.
        LearningServer.shared();
    }

    @Before
    public void setUp() throws Exception {
        // Signs in before every test, so each login runs for the same account whose name the
        // intents carry.
        signIn("user01");
        // Granted at install, as on the Android version the app is written for.
        Application app = RuntimeEnvironment.getApplication();
        // Without this grant, the Robolectric application reports READ_PHONE_STATE as not granted
        // to permission checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void theLoginTellsItsClientsTheTunnelIsUpWithCookies() throws Exception {
        Intent login = new Intent(RuntimeEnvironment.getApplication(), VPNLoginServer.class)
                .putExtra("name", "user01").putExtra("pwd", "secret").putExtra("isChangeUser", true);
        // The service is created and started (flags 0, start id 1) before any client registers.
        // The success message asserted below therefore has to reach a client that registers only
        // after the start.
        VPNLoginServer service = Robolectric.buildService(VPNLoginServer.class, login).create().startCommand(0, 1).get();
        // onBind returns the binder behind the service's Messenger. Wrapping it lets the test send
        // messages straight to the service's handler.
        Messenger server = new Messenger(service.onBind(login));
        Messenger client = register(server);

        // Blocks until the service has answered at least once; answers.get(0) would throw on an
        // empty list.
        await(() -> !answers.isEmpty());
        Message connected = answers.get(0);
        // what names the event, arg1 carries the network status and arg2 the cookie state, so one
        // message reports all three.
        assertEquals(VPNLoginServer.MSG_VPN_CONNECT_SUCCESS, connected.what);
        assertEquals(VPNLoginServer.NET_STATUS_ONLINE, connected.arg1);
        assertEquals(VPNLoginServer.COOKIES_OK, connected.arg2);

        // The target is left null because Messenger.send delivers the message to the service's
        // handler whatever target it holds.
        Message ask = Message.obtain(null, VPNLoginServer.MSG_GET_VPN_CONNECT_STATUS);
        // replyTo routes the status answer to the same client, so it lands in answers as the
        // second entry.
        ask.replyTo = client;
        server.send(ask);
        // Exactly one more message is expected: the reply to the status query.
        await(() -> answers.size() == 2);
        assertEquals(VPNLoginServer.MSG_GET_VPN_CONNECT_STATUS, answers.get(1).what);
        assertEquals(VPNLoginServer.NET_STATUS_ONLINE, answers.get(1).arg1);
    }

    @Test
    public void theSameUsersStartTellsItsClientsTheTunnelIsUpWithCookies() throws Exception {
        // The welcome screen's start for the user the tunnel is already up for.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VPNLoginServer.class)
                .putExtra("name", "user01").putExtra("pwd", "secret").putExtra("isChangeUser", false);
        // Only created here; the start command waits until a client has registered.
        ServiceController<VPNLoginServer> controller = Robolectric.buildService(VPNLoginServer.class, start).create();
        register(new Messenger(controller.get().onBind(start)));
        // Drains the main looper's queue so the messages already sent, including the registration,
        // are handled before the start command runs.
        shadowOf(Looper.getMainLooper()).idle();
        // Starts with isChangeUser false, and the client must still receive the same success,
        // online and cookies-ok answer.
        controller.startCommand(0, 1);

        await(() -> !answers.isEmpty());
        Message connected = answers.get(0);
        assertEquals(VPNLoginServer.MSG_VPN_CONNECT_SUCCESS, connected.what);
        assertEquals(VPNLoginServer.NET_STATUS_ONLINE, connected.arg1);
        assertEquals(VPNLoginServer.COOKIES_OK, connected.arg2);
    }

    /** Registers a client whose answers land in answers; returns the client. */
    private Messenger register(Messenger server) throws Exception {
        // The handler runs on the main looper, the same looper the second test idles before
        // starting the service.
        Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the looper recycles a delivered Message after
                // handleMessage returns, which would clear the fields of a message kept as is.
                answers.add(Message.obtain(msg));
            }
        });
        Message register = Message.obtain(null, VPNLoginServer.MSG_REGISTER_CLIENT);
        register.replyTo = client;
        // Registration goes out before the method returns, so any later reply addressed to this
        // client ends up in answers.
        server.send(register);
        return client;
    }
}

/*
 * Base for the tests that run the whole app. Before each test it resets the static state kept in
 * User, Config, Jao88Config and the JSBridge singleton, starts a LoginServer serving stubs/cdn,
 * and builds a Phone that prints into an in-memory buffer. Subclasses call phone.start or
 * startSignedIn, then check what was printed through output and assertOutput. The server is
 * stopped after every test.
 */
package com.privomex.lhcs;

import com.privomex.lhcs.bridge.JSBridge;
import com.velraria.mid_common.config.Jao88Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import loginserver.LoginServer;
import phone.Phone;

import static org.junit.Assert.assertTrue;

/** The app started as Android starts it, on the phone stand-in, against the login server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    protected LoginServer server;
    protected Phone phone;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @Before
    public void startServer() throws Exception {
        Thread.sleep(500); // the SDK's fast-click window, past the last test's click
        // Static fields live on from one test to the next in the same JVM, so each test starts
        // from these values. healthSuccess false puts the health advice ahead of the login again.
        User.clear();
        User.healthSuccess = false;
        User.SwitchAccount = false;
        User.lastLoginTime = 0;
        Config.JsReady = false;
        Config.GameUrl = "";
        Jao88Config.is_login = "1";
        Jao88Config.is_pay = "1";
        JSBridge.getInstance().clear();
        server = new LoginServer(0, new File("stubs/cdn"));
        server.start();
        // Autoflush keeps the buffer complete whenever output() reads it.
        phone = new Phone(new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The start, the health advice over and the login done. */
    protected com.velraria.fusion.MainActivity startSignedIn() {
        phone.start(server.address());
        phone.settle();
        // Fails at once if the login has not finished by the end of settle.
        assertTrue(User.loginSuccess);
        return phone.activity;
    }

    protected void play(String line) throws Exception {
        phone.play(line);
    }

    /** What the phone has printed, the app's log up to now included. */
    protected String output() {
        // report() runs first so that log lines, toasts and dialogs not yet printed are in the
        // buffer when it is read.
        phone.report();
        return output.toString(StandardCharsets.UTF_8);
    }

    protected void assertOutput(String expected) {
        // The failure message includes the whole output, so a failed check shows what was printed.
        assertTrue("missing: " + expected + "\n" + output(), output().contains(expected));
    }
}

/*
 * Tests a MIDlet by booting it in a headless emulator, capturing standard output to count logged
 * URL requests, and checking whether its MIDlet context is gone. Every test calls start first,
 * which redirects System.out into the shared buffer that requests reads. The other helpers reach
 * the running MIDlet through MIDletBridge.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.microedition.lcdui.Command;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

// Runs the MIDlet in MicroEmulator's headless host, the phone here.
public class EgyloversTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private egylovers start() throws Exception {
        // The redirect must come before Headless.main so the request logged at startup is
        // captured.
        System.setOut(new PrintStream(out, true));
        Headless.main(new String[] {"--appclassloader", "system", "egylovers"});
        // A fixed pause gives the emulator time to run startApp before the MIDlet is fetched.
        Thread.sleep(300);
        return (egylovers) MIDletBridge.getCurrentMIDlet();
    }

    private int requests() {
        // The -1 limit keeps trailing empty pieces, so pieces minus one always equals matches: two
        // logged URLs give three pieces, hence 2.
        return out.toString().split("URL: http://www.portal.example/", -1).length - 1;
    }

    private boolean ended(egylovers m) {
        // A null context is taken to mean the MIDlet has been destroyed.
        return MIDletBridge.getMIDletContext(m) == null;
    }

    private DisplayAccess display(egylovers m) {
        return MIDletBridge.getMIDletAccess(m).getDisplayAccess();
    }

    private void press(egylovers m, String label) throws Exception {
        // Every command on the current screen whose label matches is fired; an unknown label fires
        // nothing.
        for (Object ui : display(m).getCurrentUI().getCommandsUI()) {
            Command c = ((CommandUI) ui).getCommand();
            if (c.getLabel().equals(label)) {
                display(m).commandAction(c, display(m).getCurrent());
            }
        }
        Thread.sleep(300);
    }

    @Test
    public void startRequestsUrlAndShowsForm() throws Exception {
        egylovers m = start();
        assertEquals("proxy_egylovers", display(m).getCurrent().getTitle());
        assertEquals(1, requests());
        assertFalse(ended(m));
    }

    @Test
    public void openRequestsUrlAgainAndEnds() throws Exception {
        egylovers m = start();
        press(m, "Open");
        assertEquals(2, requests());
        assertTrue(ended(m));
    }

    @Test
    public void exitEnds() throws Exception {
        egylovers m = start();
        press(m, "Exit");
        assertEquals(1, requests());
        assertTrue(ended(m));
    }

    @Test
    public void resumeEnds() throws Exception {
        egylovers m = start();
        MIDletBridge.getMIDletAccess(m).pauseApp();
        MIDletBridge.getMIDletAccess(m).startApp();
        assertTrue(ended(m));
    }

    @Test
    public void nokiaOrMissingPlatformEnds() throws Exception {
        egylovers m = start();
        String platform = System.getProperty("microedition.platform");
        System.setProperty("microedition.platform", "Nokia6300");
        m.launchBrowser();
        // The saved platform value is restored so the next launch sees the emulator's own setting.
        System.setProperty("microedition.platform", platform);
        assertTrue(ended(m));
        // The first instance has ended, so a fresh one is needed for the missing-property case.
        m = start();
        System.clearProperty("microedition.platform");
        m.launchBrowser();
        System.setProperty("microedition.platform", platform);
        assertTrue(ended(m));
    }
}

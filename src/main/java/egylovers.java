/*
 * Asks the device to open a fixed web address through platformRequest as soon as the MIDlet first
 * starts, then shows a form with Open and Exit commands. If the request needs the MIDlet to quit
 * first, or the platform string matches certain makers, it exits instead. Open repeats the
 * request, then exits.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class egylovers extends MIDlet
        implements CommandListener {
    private String url = "http://www.portal.example/";

    /**
     * Set on the first startApp call; any later call, such as a resume after a pause, ends the
     * MIDlet.
     */
    private boolean started;
    private Command open = new Command("Open", Command.OK, 0);
    private Command exit = new Command("Exit", Command.EXIT, 0);

    public void startApp() {
        if (!started) {
            started = true;
            launchBrowser();
            Form myForm = new Form("proxy_egylovers");
            myForm.addCommand(open);
            myForm.addCommand(exit);
            myForm.setCommandListener(this);
            Display.getDisplay(this).setCurrent(myForm);
        } else {
            closeApp();
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void closeApp() {
        notifyDestroyed();
    }

    public void launchBrowser() {
        String platform;

        try {
            // A true result means the MIDlet must exit before the device can handle the request.
            if (platformRequest(url)) {

                closeApp();
            } else {

                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
                // Close the MIDlet on Nokia, Sony Ericsson and RIM devices
                platform = System.getProperty("microedition.platform").toLowerCase();
                if ((platform.indexOf("nokia") != -1) || (platform.indexOf("sonyericsson") != -1) || (platform.indexOf("rim") != -1)) {

                    closeApp();
                }
            }
        } catch (Exception e) {
            // Any failure here, including a null platform property, ends the MIDlet.
            notifyDestroyed();
        }
    }

    public void commandAction(Command c, Displayable s) {
        if (c == open) {
            launchBrowser();
            // Exits whatever the request returned.
            closeApp();
        } else if (c == exit) {
            closeApp();
        }
    }
}

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps a static handle to itself so exitApp can be called from anywhere without a reference to
 * the MIDlet.
 */
public class GameMidlet extends MIDlet {

    static GameMidlet instance;
    GameCanvas mainScreen;
    Display display;

    public GameMidlet () {
	instance = this;
	// Read in a property value – for example, for an about box
	getAppProperty("about");
    }

    public void startApp () {
	// Runs on every start, including a resume after pauseApp, so each call builds a fresh
	// GameCanvas.
	display = Display.getDisplay(this);
	mainScreen = new GameCanvas(display);
    // get display and set current screen
	  display.setCurrent (mainScreen);
    }

    public void pauseApp () {
    // MIDP calls this method when the app should be paused
    // For example, to release memory and stop background processing/threads
    }

    public void destroyApp (boolean unconditional) {
    // MIDP calls this method when the app terminates
    // For example, to clean up and release any resources
    }

    /**
     * Clears instance on exit, so this must run at most once per run.
     */
    public static void exitApp () {
	instance.destroyApp(true);
	instance.notifyDestroyed();
	instance = null;
    }
}

/*
 * Checks that the win and loss counters and the music and animation settings saved in the record
 * store are read during the splash screen. The store is written while the splash is still up, and
 * the test then waits for the title menu and its first frames.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StartTest {
    @Test
    public void splashLeadsToTheTitleMenuWithTheStoredSettings() {
        GameCanvas canvas = Emulator.launch();
        // -1 is the splash screen.
        assertEquals(-1, canvas.screen);
        // Music off, animation off, 7 wins and 12 losses, stored before the splash reads them.
        new PersistentStore().saveQuad(1, 1, 7, 12);
        Emulator.await("the title menu", () -> canvas.screen == 0);
        assertFalse(canvas.soundOn);
        assertFalse(canvas.animated);
        assertEquals(7, canvas.wins);
        assertEquals(12, canvas.losses);
        // The title keeps drawing frames after loading.
        Emulator.await("a title frame", () -> canvas.introFrames == 2);
    }
}

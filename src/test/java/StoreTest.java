/*
 * Writes and reads the store's three slots (four ints, two strings and three ints) in the
 * emulator's in-memory record stores. A slot that was never written reads back as zeros or empty
 * strings, and each write replaces the slot as a whole.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/** PersistentStore's three slots, in the record stores of a running MicroEmulator. */
public class StoreTest {
    @Test
    public void slotsNeverWrittenReadBackZerosAndEmptyStrings() {
        Emulator.start();
        PersistentStore store = new PersistentStore();
        // Each test starts a new emulator, so no slot has been written yet.
        assertArrayEquals(new int[] {0, 0, 0, 0}, store.loadQuad());
        assertArrayEquals(new String[] {"", ""}, store.loadStrings());
        assertArrayEquals(new int[] {0, 0, 0}, store.loadTriple());
    }

    @Test
    public void eachSlotReadsBackItsLastWrite() {
        Emulator.start();
        PersistentStore store = new PersistentStore();
        // Each slot is written twice, so only the last write should be read back.
        store.saveQuad(9, 9, 9, 9);
        store.saveQuad(1, 0, -5, 123456);
        store.saveStrings("old", "old");
        // The strings include commas and a non-ASCII character, and both must come back unchanged.
        store.saveStrings("-1,0,14,", "\u5c06");
        store.saveTriple(5, 2, 1);
        assertArrayEquals(new int[] {1, 0, -5, 123456}, store.loadQuad());
        assertArrayEquals(new String[] {"-1,0,14,", "\u5c06"}, store.loadStrings());
        assertArrayEquals(new int[] {5, 2, 1}, store.loadTriple());
    }
}

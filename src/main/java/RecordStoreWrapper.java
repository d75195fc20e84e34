/*
 * Opens one named record store and treats its record 1 as a single slot that writeRecord fills or
 * overwrites and readRecord returns. Each method catches its own exceptions and prints them, so
 * callers see failure only as a null read.
 */
import javax.microedition.rms.RecordStore;

public final class RecordStoreWrapper {
    
    public RecordStore recordStore;
    private String name;
    
    public RecordStoreWrapper(String name) {
        
        this.name = name;
        
        // Open or create the record store.
        try {
            // The true flag creates the store if it is missing; if opening fails, recordStore
            // stays null and later calls fail inside their own catch blocks.
            recordStore = RecordStore.openRecordStore(name, true);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }
    
    
    // Close RMS 
    public final void close() {
        try {
            recordStore.closeRecordStore();
            } catch (Exception _e) {
            System.out.println(_e.toString());
        }
    }
    
    
    // Check RMS empty
    private boolean isEmpty() {
        try {
            return recordStore.getNumRecords() <= 0;
            } catch(Exception _e) {
            System.out.println(_e.toString());
            // Reporting an error as empty sends writeRecord down the addRecord path.
            return true;
        }
    }
    
    // Save a record
    public final void writeRecord(byte[] b) {
        try {
            if(isEmpty()) {
                // In a newly created store the first added record gets ID 1, the ID used by
                // setRecord and readRecord.
                recordStore.addRecord(b, 0, b.length);
            } else {
                // information always use the 1st record
                recordStore.setRecord(1, b, 0, b.length);
            }
            } catch(Exception ex) {
            System.out.println(ex.toString());
        }
        
    }
    
    // get information record
    public final byte[] readRecord() {
        try {
            return recordStore.getRecord(1);
            } catch(Exception _e) {
            System.out.println(_e.toString());
            return null;
        }
    }
    
}

/*
 * Saves and loads three small fixed-layout game records in device record stores: four ints in
 * "gamesave", two strings in "gamesave1" and three ints in "gamesave2". Each save packs its values
 * into a byte array through IntRecord or StringRecord and hands it to a RecordStoreWrapper, which
 * keeps it as the store's first record. Each load reads that record back in the same order and
 * catches every exception, returning the values read so far with zeros or empty strings for the
 * rest. The filter and listener callbacks do nothing.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class PersistentStore implements RecordFilter, RecordListener {
    // Try to open save RMS 
    private boolean canOpenStore() {
        boolean result = true;
        try {
            RecordStore.openRecordStore("test", true, 
                RecordStore.AUTHMODE_PRIVATE, true).closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            result = false;
        } catch (RecordStoreFullException e) {
            result = false;
        } catch (RecordStoreException e) {
            result = false;
        } catch (IllegalArgumentException e) {
            result = false;
        }
        return result;
    }
    
    /**
     * As a RecordFilter this rejects every candidate, so an enumeration using it yields no
     * records.
     */
    public final boolean matches(byte[] candidate) {
        return false;
    }
    public final void recordAdded(RecordStore store,int recordId) {
    }
    public final void recordChanged(RecordStore store,int recordId) {
    }
    public final void recordDeleted(RecordStore store,int recordId) {
    }
    
    public final void saveQuad(int intV1, int intV2 , int intV3 , int intV4) {
        try {
            canOpenStore() ;
            // The layout is fixed by position: four ints give a 16-byte payload, so (1,2,3,4)
            // becomes 00000001 00000002 00000003 00000004 in hex.
            int iCnt = 4;
            IntRecord rec[] = new IntRecord[iCnt];
            int iVal[] = new int[iCnt];
            
            iVal[0] = intV1 ;
            iVal[1] = intV2 ;
            iVal[2] = intV3 ;
            iVal[3] = intV4 ;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new IntRecord();
                rec[x].value = iVal[x];
                rec[x].writeTo(daos);
            }
            
            // Adds the payload if "gamesave" has no records, otherwise replaces record 1, so
            // repeated saves overwrite rather than append.
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave") ;
            lpRSW.writeRecord(baos.toByteArray()) ;
            lpRSW.close() ;
            
        } catch (IOException e) {
            // Only stream errors from packing reach this handler; the save is skipped and the
            // caller is not told.
            return  ;
        }
    }

    /**
     * Each string is written as a two-byte length followed by its modified UTF-8 bytes, so
     * ("ab","c") gives 4 + 3 = 7 bytes; a null argument makes writeUTF throw NullPointerException,
     * which this IOException handler does not catch.
     */
    public final void saveStrings(String strV1, String strV2 ) {
        try {
            canOpenStore() ;
            int iCnt = 2;
            StringRecord rec[] = new StringRecord[iCnt];
            String iVal[] = new String[iCnt];
            
            iVal[0] = strV1 ;
            iVal[1] = strV2 ;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new StringRecord();
                rec[x].text = iVal[x];
                rec[x].writeTo(daos);
            }
            
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave1") ;
            lpRSW.writeRecord(baos.toByteArray()) ;
            lpRSW.close() ;
            
        } catch (IOException e) {
            return  ;
        }
    }
    
    /**
     * Same scheme as saveQuad with three ints, giving a 12-byte record in "gamesave2" that
     * loadTriple reads back in this order.
     */
    public final void saveTriple(int intV1, int intV2 , int intV3 ) {
        try {
            canOpenStore() ;
            int iCnt = 3;
            IntRecord rec[] = new IntRecord[iCnt];
            int iVal[] = new int[iCnt];
            
            iVal[0] = intV1 ;
            iVal[1] = intV2 ;
            iVal[2] = intV3 ;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream daos = new DataOutputStream(baos);
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new IntRecord();
                rec[x].value = iVal[x];
                rec[x].writeTo(daos);
            }
            
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave2") ;
            lpRSW.writeRecord(baos.toByteArray()) ;
            lpRSW.close() ;
            
        } catch (IOException e) {
            return  ;
        }
    }

    
    public final int[] loadQuad() {
        int iCnt = 4;
        IntRecord rec[] = new IntRecord[iCnt];
        // Starts from all zeros, so a missing store, missing record or short payload still yields
        // four values.
        int[] iRet = new int[iCnt] ;
        try {
            canOpenStore() ;
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave") ;
            // If readRecord returns null the stream constructor throws, the catch below swallows
            // it and all four entries stay 0.
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(lpRSW.readRecord()));
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new IntRecord();
                // A payload shorter than 16 bytes makes readInt throw part way; entries already
                // filled keep their values, so a 12-byte record yields its three ints and a final
                // 0.
                rec[x].readFrom(dais);
                iRet[x] = rec[x].value;
            }
            lpRSW.close() ;
        }
        catch(Exception e){
        }
        
        return iRet ;
    }
    
    public final String[] loadStrings() {
        int iCnt = 2;
        StringRecord rec[] = new StringRecord[iCnt];
        String[] iRet = new String[iCnt] ;
        // These defaults stand in for any string that cannot be read, so callers never receive
        // null entries.
        iRet[0] = "" ;
        iRet[1] = "" ;
        try {
            canOpenStore() ;
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave1") ;
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(lpRSW.readRecord()));
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new StringRecord();
                rec[x].readFrom(dais);
                iRet[x] = rec[x].text;
            }
            lpRSW.close() ;
        }
        catch(Exception e){
        }
        
        return iRet ;
    }
    
    /**
     * Mirrors loadQuad for the three-int record in "gamesave2", leaving each unread entry at 0.
     */
    public final int[] loadTriple() {
        int iCnt = 3;
        IntRecord rec[] = new IntRecord[iCnt];
        int[] iRet = new int[iCnt] ;
        try {
            canOpenStore() ;
            RecordStoreWrapper lpRSW = new RecordStoreWrapper("gamesave2") ;
            DataInputStream dais = new DataInputStream(new ByteArrayInputStream(lpRSW.readRecord()));
            for(int x = 0; x < rec.length; x++) {
                rec[x] = new IntRecord();
                rec[x].readFrom(dais);
                iRet[x] = rec[x].value;
            }
            lpRSW.close() ;
        }
        catch(Exception e){
        }
        
        return iRet ;
    }
    
}

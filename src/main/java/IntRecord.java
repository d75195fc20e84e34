/*
 * Holds one int and moves it through a data stream as four big-endian bytes, for record payloads.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class IntRecord {
    public int value;
    public final void writeTo(DataOutputStream daos)throws IOException {
        daos.writeInt(value);
    }
    public final void readFrom(DataInputStream dais)throws IOException {
        value = dais.readInt();
    }
}

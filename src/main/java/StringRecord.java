/*
 * Holds one string and moves it through a data stream as modified UTF-8 with a two-byte length
 * prefix.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class StringRecord {
    public String text ;
    public final void writeTo(DataOutputStream daos)throws IOException {
        daos.writeUTF(text);
    }
    public final void readFrom(DataInputStream dais)throws IOException {
        text = dais.readUTF();
    }
}

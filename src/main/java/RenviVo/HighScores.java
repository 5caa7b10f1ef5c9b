/*
 * Keeps a five-entry high-score table in a record store, each record being a score int followed by
 * a UTF name. loadScores reads the records in ascending score order through compare and fills the
 * public arrays from the last slot upward, so slot 0 ends up highest. insertScore loads, merges
 * the new entry into that descending list, then deletes every record and writes the five entries
 * back.
 */
package RenviVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class HighScores
implements RecordFilter, RecordComparator {

  /**
   * This stays null if opening the store fails, and the methods below use it directly.
   */
  private RecordStore recordStore = null;

  /**
   * matches
   *
   * @param aBytes byte[]
   * @return boolean
   */
  public final boolean matches(byte[] aBytes) {

    // With no filter name set, every record is rejected.
    if (filterName == null) return false;

    ByteArrayInputStream bais = new ByteArrayInputStream(aBytes);
    DataInputStream dis = new DataInputStream(bais);
    String name = null;
    try {
      // The score int comes first in each record, so it must be read before the name; on a read
      // error name stays null and the record does not match.
      dis.readInt();  // skip the score
      name = dis.readUTF();
    }
    catch (EOFException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return filterName.equals(name);
  }

  public final int compare(byte[] aBytes, byte[] aBytes2) {
    ByteArrayInputStream bais = new ByteArrayInputStream(aBytes);
    DataInputStream dis = new DataInputStream(bais);
    ByteArrayInputStream bais2 = new ByteArrayInputStream(aBytes2);
    DataInputStream dis2 = new DataInputStream(bais2);
    int score = 0;
    int score2 = 0;
    try {
      score = dis.readInt();
      score2 = dis2.readInt();
    }
    catch (EOFException ex) {
      ex.printStackTrace();
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    // Lower scores come first, so an enumeration using this comparator runs in ascending score
    // order; an unreadable score counts as 0.
    if (score < score2)
      return RecordComparator.PRECEDES;
    if (score > score2)
      return RecordComparator.FOLLOWS;

    return RecordComparator.EQUIVALENT;
  }

  public HighScores() {

    try {
      recordStore = RecordStore.openRecordStore("AHHiscores", true);
    }
    catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  /** Clearing all entries in the recordstore. */
  public final void clearRecords() {
    try {
      RecordEnumeration re;
      re = recordStore.enumerateRecords(null, null, false);
      while (re.hasNextElement()) {
        int id = re.nextRecordId();
        recordStore.deleteRecord(id);
      }
      re.destroy();
    } catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * saveScore
   *
   * @param score int
   * @param name String
   */
  public final void saveScore(int score, String name) {

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try {
      DataOutputStream dos = new DataOutputStream(baos);
      // This layout, an int score and then a UTF name, is what every reader here expects.
      dos.writeInt(score);
      dos.writeUTF(name);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    byte [] bytes = baos.toByteArray();
    try {
      recordStore.addRecord(bytes, 0, bytes.length);
    } catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * enumerateRecords
   *
   * @param re RecordEnumeration
   */
  private void enumerateRecords(RecordEnumeration re) {
    // The fill starts at slot 4 because records arrive lowest first: with five records the highest
    // lands in slot 0. Records past the fifth are skipped, and with fewer than five the upper
    // slots keep their earlier values.
    int top = 4;

    byte[] buff = new byte [100];
    try {
      while (re.hasNextElement()) {
        int id = re.nextRecordId();
        int len = recordStore.getRecordSize(id);
        // The buffer grows with 40 spare bytes; readUTF reads its own length prefix, so leftover
        // bytes after the record are ignored.
        if (len > buff.length) {
          buff = new byte[len + 40];
        }
        recordStore.getRecord(id, buff, 0);
        // Now we got our byte array to convert into
        // something useful...
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
        DataInputStream dis = new DataInputStream(bais);
        int score = dis.readInt();
        String name = dis.readUTF();
        if (top >= 0) {
          scores[top] = score;
          names[top] = name;
          top--;
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public final void loadScores() {

    try {
      RecordEnumeration re;

      re = recordStore.enumerateRecords(null, this, true);
      enumerateRecords(re);
      re.destroy();
    } catch (RecordStoreException ex) {
      ex.printStackTrace();
    }
  }




  /**
   * getLowestScore
   *
   * @return int
   */
  public final int getLowestScore() {
    RecordEnumeration re;
    int top = 4;

    byte[] buff = new byte [100];
    try {

      re = recordStore.enumerateRecords(null, this, true);
      while (re.hasNextElement()) {
        int id = re.nextRecordId();
        int len = recordStore.getRecordSize(id);
        if (len > buff.length) {
          buff = new byte[len + 40];
        }
        recordStore.getRecord(id, buff, 0);
        // Now we got our byte array to convert into
        // something useful...
        ByteArrayInputStream bais = new ByteArrayInputStream(buff);
        DataInputStream dis = new DataInputStream(bais);
        int score = dis.readInt();
        String name = dis.readUTF();
        if (top >= 0) {
          scores[top] = score;
          names[top] = name;
          top--;
        }
      }
      re.destroy();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // Slot 4 holds the lowest of the first five records read; this also refreshes both arrays, as
    // loadScores does.
    return scores[4];
  }


  /**
   * insertScore
   *
   * @param score int
   * @param name String
   */
  public final void insertScore(int score, String name) {
    loadScores();

    int[] sc = new int[5];
    String[] na = new String[5];

    // At the first slot holding a lower score, the new entry takes that slot and the displaced
    // entry is carried down; anything carried past slot 4 is dropped. With 1000, 800, 600, 400,
    // 200 and a new 700, slot 2 becomes 700, 600 and 400 shift down, and 200 falls off. A score
    // equal to an existing one goes below it.
    for (int i = 0; i < scores.length; i++) {
      sc[i] = scores[i];
      na[i] = names[i];
      if (scores[i] < score){
        sc[i] = score;
        na[i] = name;
        score = scores[i];
        name = names[i];
      }
      // Empty names get a placeholder because writeUTF cannot write null.
      if (na[i]==null) na[i] = "-----";
    }
    // The store is rewritten from scratch, so it holds exactly five records if every save
    // succeeds.
    clearRecords();
    for (int i = 0; i < scores.length; i++) {
      saveScore(sc[i], na[i]);
    }
  }


  /**
   * These defaults show until records are loaded, and stay in any slot that no record fills.
   */
  public int[] scores = {1000, 800, 600, 400, 200};
  public String[] names = {"Max", "Maxima", "Hans", "Mary", "Peter"};

  public static String filterName = null;

}

// END OF FILE

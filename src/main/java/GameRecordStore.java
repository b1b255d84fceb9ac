import javax.microedition.rms.RecordStore;

/**
 * One RMS record store: record 2 holds the ranking, record 3 the progress.
 */
public class GameRecordStore {

	private RecordStore store;

	public GameRecordStore(String name) {
		try {
			// If opening fails, store stays null: read then gives null and write does nothing.
			store = RecordStore.openRecordStore(name, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The record's data, or null for a record that was never written.
	 */
	public byte[] read(int id) {
		try {
			return store.getRecord(id);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Adds empty records until the id exists, then sets it.
	 */
	public void write(int id, byte[] data) {
		try {
			// A fresh store's next id is 1, so writing id 3 first adds empty records 1, 2 and 3.
			while (store.getNextRecordID() <= id) {
				store.addRecord(null, 0, 0);
			}
			store.setRecord(id, data, 0, data.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Copies chosen columns from an Android Cursor into an in-memory table of RowValues, addressed by
 * field name. The constructor fixes which slot each field name maps to. Callers then call addRow
 * and fill that newest row with putString or putLong before moving the cursor on, and later read
 * values back by name or by slot index.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

public class CursorRowSet {

	/** Row column index for each field name */
	private HashMap columnIndexes;
	
	/** Row data */
	public ArrayList rows;
	
	public CursorRowSet (String [] fieldNames, int dataSize) {
		columnIndexes = new HashMap (fieldNames.length);
		rows = new ArrayList (dataSize);
		for(int i=0; i<fieldNames.length; i++) {
			// The current map size serves as the next slot, so {"TITLE", "ID"} maps TITLE to 0 and
			// ID to 1.
			columnIndexes.put(fieldNames[i], columnIndexes.size());
		}
	}
	
	public void addRow() {
		// The row gets one slot per entry in the name-to-slot map.
		RowValues row = new RowValues(columnIndexes.size());
		rows.add(row);
	}
	
	public void putString(String fieldName, Cursor cursor) {
		int srcColumnIndex = cursor.getColumnIndex(fieldName);
		// A name not passed to the constructor gives null here, and unboxing it throws
		// NullPointerException.
		int destColumnIndex = (Integer)columnIndexes.get(fieldName);
		// The value goes into the last row added, so addRow must come first; with no rows, get(-1)
		// throws.
		RowValues row = (RowValues) rows.get(rows.size()-1);
		row.setValue(destColumnIndex, cursor.getString(srcColumnIndex));
	}
	
	public void putLong(String fieldName, Cursor cursor) {
		int srcColumnIndex = cursor.getColumnIndex(fieldName);
		int destColumnIndex = (Integer)columnIndexes.get(fieldName);
		RowValues row = (RowValues) rows.get(rows.size()-1);
		// The long is boxed to a Long before it is stored.
		row.setValue(destColumnIndex, cursor.getLong(srcColumnIndex));
	}
	
	public int getColumnIndex(String fieldName) {
		return (Integer)columnIndexes.get(fieldName);
	}
	
	public Object getValue(String fieldName, RowValues row) {
		// Resolves the name to its slot, then reads by index. An unknown name fails the same way
		// as in the put methods.
		return getValue(getColumnIndex(fieldName), row);
	}
	
	public Object getValue(int fieldIndex, RowValues row) {
		return row.getValue(fieldIndex);
	}

}

/*
 * Fixed-width array holding one row's values, indexed by the slots CursorRowSet assigns.
 */
package unnamed;

/** 
* <p>Row data storage class.</p>
*/
public class RowValues {
	
	public Object[] values;
	
	public RowValues(int rowWidth) {
		this.values = new Object[rowWidth];
	}

	public void setValue(int index, Object val) {
		// An index outside the width throws ArrayIndexOutOfBoundsException.
		values[index] = val;
	}

	public Object getValue(int index) {
		return values[index];
	}

}

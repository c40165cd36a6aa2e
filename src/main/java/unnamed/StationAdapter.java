/*
 * Supplies RadioStation rows to a ListView, reusing recycled RadioStationView rows when offered.
 * Item ids come from each station's id. A position past the end gets the sentinel id
 * Integer.MIN_VALUE, which makes getItem return the "no items" text instead of a station.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bridenex.R;
import com.bridenex.gui.radio.RadioStation;

import java.util.List;

class StationAdapter extends BaseAdapter {

	final RadioListLayout owner;

	List stations;

	public StationAdapter(RadioListLayout radioListLayout, List stations) {

		owner = radioListLayout;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		// Example: with 3 stations, position 3 gets id -2147483648 and returns the NO_ITEMS
		// string; position 1 returns stations.get(1).
		return (getItemId(position) == -2147483648L) ? owner.getContext().getString(R.string.NO_ITEMS) : stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position < getCount() ? ((RadioStation) stations.get(position)).getRadioStationId() : -2147483648L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = new RadioStationView(owner.getContext());
		}
		// A recycled row with no matching station, or a null station entry, is returned unchanged,
		// still showing its previous content.
		if (stations != null && position < stations.size()) {
			RadioStation station = (RadioStation) stations.get(position);
			if (station != null) {
				((RadioStationView) view).setStation(station, position);
			}
		}
		return view;
	}
}

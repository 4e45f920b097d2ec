/*
 * Adapts integer key and text pairs for lists and spinners: the normal and drop-down views both
 * show only the pair's text, and getPosition maps a key back to its row index.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class KeyValuePairArrayAdapter extends ArrayAdapter<Pair<Integer,String>> {

	public KeyValuePairArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	public KeyValuePairArrayAdapter(Context context, int resource,
			List<Pair<Integer,String>> objects) {
		super(context, resource, objects);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resource given to the constructor must inflate to a TextView, since the view from
		// super is cast to one.
		TextView view = (TextView)super.getView(position, convertView, parent);
		view.setText(getItem(position).second);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView)super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).second);
		return view;
	}

	public int getPosition(int key) {
        for(int i =0; i < getCount(); i ++){
        	// first is unboxed for the comparison; the first matching row is returned, or -1 when
        	// no key matches.
        	if(getItem(i).first == key){
        		return i;
        	}
        }
        return -1;
	}
}

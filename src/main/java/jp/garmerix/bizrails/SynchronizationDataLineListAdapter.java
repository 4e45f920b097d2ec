/*
 * Shows each pending invoice or customer as a checkbox row with a one-line caption, and gives the
 * activity a row's caption or type code. The checkbox mirrors the model's selected flag and is
 * disabled while the adapter is locked.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.model.Cstm;
import jp.garmerix.model.Invoice;
import jp.garmerix.service.SrvMdl;

public class SynchronizationDataLineListAdapter extends ArrayAdapter<MdlBase> {
	private LayoutInflater m_layoutInflater = null;
	private boolean m_lock = false;

	public SynchronizationDataLineListAdapter(Context context,
			ArrayList<MdlBase> objects) {
		super(context, 0, objects);
		m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MdlBase mdlBase = getItem(position);

		if (convertView == null) {
			convertView = m_layoutInflater.inflate(R.layout.synchronizationdata_listview, null);
		}
		if (mdlBase != null) {
			CheckBox ck = (CheckBox) convertView.findViewById(R.id.chkSelectSync);
			// Recycled rows could carry a listener, and clearing it first keeps setChecked from
			// notifying it for a different model.
			ck.setOnCheckedChangeListener(null);
			ck.setChecked(mdlBase.isSelected());
			ck.setTag(mdlBase);
			ck.setEnabled(!m_lock);
			
			TextView cp = (TextView) convertView.findViewById(R.id.syncListCaption);

			if (mdlBase instanceof Invoice) {
				Invoice inv = (Invoice) mdlBase;
				// Caption: kind, the date text after its first five characters, the first
				// character of kbnStr, the customer's short caption, then 様.
				cp.setText(inv.kindCodeStr() + " "
						+ inv.date().toString().substring(5) + " "
						+ inv.kbnStr().substring(0, 1) + "  "
						+ inv.cstm().caption_s() + "様");
				// Negative customer ids show green and others white; both cases set the colour
				// because the view is reused.
				if (inv.cstm().id() < 0)
					cp.setTextColor(Color.GREEN);
				else
					cp.setTextColor(Color.WHITE);
			} else if (mdlBase instanceof Cstm) {
				Cstm cstm = (Cstm) mdlBase;
				cp.setText("得意先 " + cstm.caption_s() + "様");
				if (cstm.id() < 0)
					cp.setTextColor(Color.GREEN);
				else
					cp.setTextColor(Color.WHITE);
			}
		}
		return convertView;
	}

	/**
	 * Gives the customer short caption for invoice or customer rows, and an empty string for null
	 * or any other type.
	 */
	public String getCaption(int position) {
		Object obj = getItem(position);
		if (obj != null) {
			if (obj instanceof Invoice)
				return ((Invoice) obj).cstm().caption_s();
			else if (obj instanceof Cstm)
				return ((Cstm) obj).caption_s();
		}
		return "";
	}

	public int typeOf(int position) {
		return SrvMdl.typeOf(getItem(position));
	}

	public void setLock(boolean value) {
		m_lock = value;
	}
}

/*
 * Draws each Folder as a list row with an indent by hierarchy level, a folder icon, the
 * last-modified time of an attached File, and, in checkbox mode, a selection box and a check mark
 * for changed items. Selection changes arrive through onCheckedChanged, which finds the model in
 * the checkbox tag, or through onItemClick, which finds it by position. Both leave a locked item's
 * selection unchanged and then call notifyDataSetChanged, so getView redraws every row from the
 * model state.
 */
package jp.garmerix.bizrails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import jp.garmerix.library.model.MdlBase;
import jp.garmerix.model.Folder;
import jp.garmerix.model.RefModel;

public class FolderListAdapter extends ArrayAdapter<Folder> implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener  {
	private LayoutInflater m_layoutInflater = null;
	/**
	 * Static, so it is shared by all instances and computed only by the first constructor that
	 * finds it zero: 15 times scaledDensity, e.g. 15 × 2.0 = 30.
	 */
	private static float m_size = 0;
	private View.OnClickListener m_listner = null;
	/**
	 * Shows month, day and time with no year, e.g. "03-03 14:05:09".
	 */
	private SimpleDateFormat m_df = new SimpleDateFormat("MM-dd HH:mm:ss");
	private boolean m_showCheckBox;
	private Drawable m_imgFld;
	private Drawable m_imgComp;
	private Drawable m_imgFldDis;
	public FolderListAdapter(Context context, ArrayList<Folder> data, boolean showCheckBox, View.OnClickListener listner) {
		super(context, 0, data);
		m_layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(m_size==0){
			m_size = 15;
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			m_size = m_size * metrics.scaledDensity ;
		}
		m_showCheckBox = showCheckBox;
		m_listner = listner;
		m_imgFldDis = context.getResources().getDrawable(R.drawable.ic_folder_disble);
		// setCompoundDrawables draws with the bounds set on the drawable, so every icon gets a
		// fixed size here before it is attached to a TextView.
		m_imgFldDis.setBounds(0, 0, 36, 36);
		m_imgFld = context.getResources().getDrawable(R.drawable.ic_folder);
		m_imgFld.setBounds(0, 0, 36, 36);
		m_imgComp = context.getResources().getDrawable(R.drawable.btn_check_buttonless_on);
		m_imgComp.setBounds(0, 0, 45, 45);
	}

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		RefModel cur = (RefModel)getItem(position);
		View rtnView = convertView;
		// Rows are recycled, so each property set below overrides whatever the previous item left
		// on this view.
		if(rtnView ==null){
		    rtnView = m_layoutInflater.inflate(R.layout.sync_folderlist, null);
		}

		//===============================================================
		// タイトルホルダ
		//===============================================================
		TextView txtTitle = (TextView)rtnView.findViewById(R.id.sycPlilistTitle);
		// The header text appears on exactly one row, position 4, and only in checkbox mode.
		if(m_showCheckBox && position == 4){

			txtTitle.setVisibility(View.VISIBLE);
		}else{
			txtTitle.setVisibility(View.GONE);
		}

		//===============================================================
		// ファイル名ホルダ
		//===============================================================
		TextView titleHoloder = (TextView)rtnView.findViewById(R.id.syncListCaption);
		// Resets the colour to white first; the lock and disabled branches below may turn it grey.
		titleHoloder.setTextColor(Color.WHITE);

		//===============================================================
		// 選択ボックス
		//===============================================================
		CheckBox chk = (CheckBox)rtnView.findViewById(R.id.chkSelectSync);
		if(m_showCheckBox){
			// The listener is removed before setChecked so that restoring a recycled row's state
			// does not fire onCheckedChanged, which would change the model and call
			// notifyDataSetChanged again.
			chk.setOnCheckedChangeListener(null);
			chk.setChecked(cur.isSelected());
			// The tag carries the model so that onCheckedChanged can find it without knowing the
			// position.
			chk.setTag(cur);
			chk.setOnCheckedChangeListener(this);
			//ロック中はグレーアウト
			if(cur.isLocked()){
				titleHoloder.setTextColor(Color.GRAY);
			}
			
		}else{
			chk.setVisibility(View.GONE);
		}
		//===============================================================
		// ファイル名
		//===============================================================
		//階層レベルによってマージンを調整
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleHoloder.getLayoutParams();
		Folder folder = (Folder)cur;
		// Indents 20 px per level below the top, e.g. level 3 gives (3 - 1) × 20 = 40 and level 1
		// gives 0.
		mlp.setMargins((int)((folder.level() -1)* 20), 0, 0, 0);

		//アイコン付加
		if(folder.category() > 0){
			// The disabled look applies only outside checkbox mode; in checkbox mode, lock alone
			// decides grey text.
			if (cur.isDisabled() && !m_showCheckBox) {
				titleHoloder.setTextColor(Color.GRAY);
				titleHoloder.setCompoundDrawables(m_imgFldDis, null, null, null);
			}else{
				titleHoloder.setTextColor((m_showCheckBox && cur.isLocked()) ? Color.GRAY : Color.WHITE);
				titleHoloder.setCompoundDrawables(m_imgFld, null, null, null);
			}
		}else{
			// Items with category 0 or less get no indent and no icon, overriding the margin set
			// just above.
			mlp.setMargins(0, 0, 0, 0);
			titleHoloder.setCompoundDrawables(null,null,null,null);
		}
		titleHoloder.setText(cur.caption());
		
		//===============================================================
		// 最終更新日付
		//===============================================================
		File f = (java.io.File)cur.additionalData();
		TextView holderDate = (TextView)rtnView.findViewById(R.id.syncListDate);
		if(f != null){
			holderDate.setText(m_df.format(f.lastModified()));
		}else{
			holderDate.setText("");
		}
		//ダウンロード済み判定
		holderDate.setCompoundDrawables(
				null, null, (m_showCheckBox && cur.isChanged())?m_imgComp:null, 
				null);

		return rtnView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MdlBase mdl = (MdlBase)buttonView.getTag();
		if(mdl != null){
				// A locked model keeps its old value, and the notifyDataSetChanged below redraws
				// the box from the model, undoing the user's click.
				mdl.setSelected((mdl.isLocked())?mdl.isSelected():isChecked);
		}
		if(m_listner != null){
			// The listener receives the checkbox view, not the row.
			m_listner.onClick(buttonView);
		}
		notifyDataSetChanged();
	}

	//リスト確認用
	@Override
	public long getItemId(int position) {
		Folder folder = (Folder)getItem(position);
		long result = 0;
		if(folder != null){
			// Returns 0 when getItem yields null.
			result = folder.id();
		}
		return result;
	}

	//選択有効無効切替
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Folder folder = (Folder)getItem(position);
		if(folder != null){
			// Toggles selection unless locked; a locked folder keeps its current value.
			folder.setSelected((folder.isLocked())?folder.isSelected():!folder.isSelected());
			notifyDataSetChanged();
		}
	}
}

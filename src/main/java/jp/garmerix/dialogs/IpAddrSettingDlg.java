/*
 * Edits the saved web-service address: four IPv4 segments, a port, a workspace number and two
 * flags, all held in the shared m_ip. getLayout loads m_ip from preferences and fills the fields,
 * so it must run before any text callback. Each edit of a segment box copies every field back into
 * m_ip and enables OK only while m_ip.checkAddress() accepts it. OK copies the fields again and
 * writes m_ip back to preferences.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jp.garmerix.bizrails.R;
import jp.garmerix.library.dialog.CustomDialogBase;
import jp.garmerix.library.std.BasLib;
import jp.garmerix.model.WebServiceInfo;
import jp.garmerix.module.WebInfoModule;
import jp.garmerix.service.SrvWebServiceInfo;

public class IpAddrSettingDlg extends CustomDialogBase implements TextWatcher{

	private EditText m_edtTxtArray[];
	private WebServiceInfo m_ip=new WebServiceInfo();
	private EditText  m_edtPort;
	private EditText  m_edtWorkSapce;
	private CheckBox  m_chkUseAutoResolveAddr;
	private CheckBox  m_chkWiFiConnectionCheck;



	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	    // フォーカスを受け取っているEditTextを取得する
	    EditText text = (EditText) m_dlg.getCurrentFocus();
	    // 3桁入力されたらフォーカスを移動する
	    if(text.getText().length()==3 )
	    {
	    	// A three-character segment moves focus on only when its value is at most 255, e.g.
	    	// "192" advances but "300" stays put; the OK state is still refreshed below either
	    	// way.
	    	if (Integer.parseInt(text.getText().toString())<=255)
	    		moveFoucusNext(); 
	    }
	    // All fields are re-read, not just the edited one, so the address check sees the current
	    // port, workspace and flags too.
	    readEditBoxes();
	    Button ok= (Button)m_dlg.getWindow().findViewById(R.id.btn_ipAdress_OK);
		ok.setEnabled(m_ip.checkAddress());
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
	    		int arg3) {
	}
	
	
	protected void doDeforeShow() {
	}
	
	
	@Override
	protected View getLayout(Activity ac) {
		
		LayoutInflater inflater = LayoutInflater.from(ac);
		View v=inflater.inflate(R.layout.ipadress_dialog, (ViewGroup)ac.findViewById(R.id.set_ipadress));
		
		// Index i holds segment i of the address, matching m_ip.segment(i) and setSegment(i) in
		// the loops below.
		m_edtTxtArray=new EditText[4];
		
		m_edtTxtArray[0]=(EditText) v.findViewById(R.id.set_ip1);
		m_edtTxtArray[1]=(EditText) v.findViewById(R.id.set_ip2);
		m_edtTxtArray[2]=(EditText) v.findViewById(R.id.set_ip3);
		m_edtTxtArray[3]=(EditText) v.findViewById(R.id.set_ip4);
		m_edtPort=(EditText) v.findViewById(R.id.portNumber);
		m_edtWorkSapce=(EditText) v.findViewById(R.id.workspaceNumber);
		m_chkUseAutoResolveAddr=(CheckBox) v.findViewById(R.id.chkUseAutoResolvAddre);

		m_chkWiFiConnectionCheck=(CheckBox) v.findViewById(R.id.chkWiFiConnectionCheck);
		TextView txtMyAdress=(TextView) v.findViewById(R.id.txtMyAddress);
		TextView txtSSID=(TextView) v.findViewById(R.id.txtSSID);

		
		SrvWebServiceInfo.readFromPref(m_ip,ac);
		
		for(int i=0;i<4;i++)
		{
			// Each box is filled before its listener is attached, so loading the saved values does
			// not fire onTextChanged, which reads m_dlg's focus.
			m_edtTxtArray[i].setText(Integer.toString(m_ip.segment(i)));
			// Only the four segment boxes are listened to; port, workspace and checkbox edits do
			// not re-evaluate the OK button.
			m_edtTxtArray[i].addTextChangedListener(this);
		}

		
		m_chkUseAutoResolveAddr.setChecked(m_ip.useAutoResolveAddr());
		m_chkWiFiConnectionCheck.setChecked(m_ip.isWifiConnectionCheck());

		m_edtPort.setText(Integer.toString(m_ip.portInternal()));
		m_edtWorkSapce.setText(Integer.toString(m_ip.workSpaceNumInternal()));
		
		txtMyAdress.setText("This device address is "+WebInfoModule.getMyIPAddress());
		
		// The platform returns the SSID wrapped in double quotes, or "" here when Wi-Fi is off.
		txtSSID.setText("SSID: "+IpAddrUty.getWiFiSSID(ac));
		
		return v;
	}

	@Override
	protected Button getOKButton(View v) {

		return(Button) v.findViewById(R.id.btn_ipAdress_OK);
	}

	
	/**
	 * Copies every field into m_ip, parsing the numbers with BasLib.toInt; used both for live
	 * validation and before saving.
	 */
	private void readEditBoxes()
	{
		for(int i=0;i<4;i++)
			m_ip.setSegment(i,BasLib.toInt(m_edtTxtArray[i].getText().toString()));
		m_ip.setPort(BasLib.toInt( m_edtPort.getText().toString()));
		m_ip.setWorkSpaceNum(BasLib.toInt(m_edtWorkSapce.getText().toString()));
		m_ip.setUseAutoResolveAddr(m_chkUseAutoResolveAddr.isChecked());
		m_ip.setWifiConnectionCheck(m_chkWiFiConnectionCheck.isChecked());
		
		
	}
	
	public void writeIPAdress()
	{
		// Re-reading here picks up port, workspace and checkbox changes that no listener tracked.
		readEditBoxes();
		SrvWebServiceInfo.writeToPref(m_ip,m_activity);
		
	}
	@Override
	protected void doOK() {
		writeIPAdress();
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	
}

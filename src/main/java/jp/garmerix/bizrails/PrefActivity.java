/*
 * Builds the settings screen from a preference XML resource and attaches click and change
 * listeners to fixed keys. It then loads each checkbox from service-layer preference objects
 * rather than from the checkbox's own stored state. Clicks open a dialog or start an activity,
 * passing the list view's width. Checkbox changes are written straight back through the same
 * services, and the tax company ID and tax-exempt fields are kept exclusive of each other.
 * onCreate must add the resource before anything else, because the two filter and search service
 * fields are created in showFirstView and then used by onPreferenceChange.
 */
package jp.garmerix.bizrails;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import jp.garmerix.dialogs.IpAddrSettingDlg;
import jp.garmerix.dialogs.ProvisoreceiptDlg;
import jp.garmerix.library.dialog.CustomDialogBase;
import jp.garmerix.service.SrvIncSearchPref;
import jp.garmerix.service.SrvMeisaiPriorityPref;
import jp.garmerix.service.SrvPreListFilterPref;
import jp.garmerix.service.SrvTenkeyPref;

public class PrefActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
	/**
	 * List view width, taken again on every click and passed on to dialogs and to started
	 * activities.
	 */
	private int m_width = 0;
	/**
	 * Created once in showFirstView and reused by onPreferenceChange, so the change handler
	 * depends on showFirstView having run first.
	 */
	private SrvPreListFilterPref m_srvPreListFilterPref = null;
	private SrvIncSearchPref m_srvIncSearchPref = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the listener setup and showFirstView, since findPreference only finds
		// keys loaded from this resource.
		this.addPreferencesFromResource(R.xml.preference);
		this.setTitle(R.string.settingsTitle_setting);

		setClickListener();
		setChangeListener();
		showFirstView();
	}

	private void setClickListener() {
		// Every key listed here must exist in the XML, because a missing key makes findPreference
		// return null and the next call throws.
		for (CharSequence id : new CharSequence[] {
				"PROVISORECEIPT",
				"EASYSETUP",
				"WEBSERVICE",
				"DEPLOY",
				"CLEARAUTH",
				"CLEARSERIAL",
				"LICENSE",
		}
		) {
			Preference pref = this.findPreference(id);
			pref.setOnPreferenceClickListener(this);
		}
	}

	private void setChangeListener() {
		// TAX_EXEMPT is registered here but matches no branch in onPreferenceChange, so its change
		// is only accepted and left for the framework to store.
		for (CharSequence id : new CharSequence[]{
				"TENKEY",
				"MEISAIPRIORITY_SALES",
				"MEISAIPRIORITY_SALESORDER",
				"MEISAIPRIORITY_PURCHASEORDER",
				"PRELISTFILTER_NOFILTER",
				"PRELISTFILTER_REMOVESHORTCUT",
				"INCSEARCH",
				"TAX_EXEMPT",
				"TAX_COMPANY_ID",
		}
		) {
			Preference pref = this.findPreference(id);
			pref.setOnPreferenceChangeListener(this);
		}
	}


	/**
	 * Each block is scoped on its own; the numbers 1, 4 and 5 given to getMeisaiPriority are the
	 * same ones that onPreferenceChange passes to setMeisaiPriority for the matching keys.
	 */
	private void showFirstView() {
		{
			SrvTenkeyPref srvTenkeyPref = SrvTenkeyPref.instance(this);
			boolean ret = srvTenkeyPref.getTenkeyVisible();
			setChecked(ret, "TENKEY");
		}
		{
			SrvMeisaiPriorityPref srvMeisaiPriorityPref = SrvMeisaiPriorityPref.instance(this);
			setChecked(srvMeisaiPriorityPref.getMeisaiPriority(1), "MEISAIPRIORITY_SALES");
			setChecked(srvMeisaiPriorityPref.getMeisaiPriority(4), "MEISAIPRIORITY_SALESORDER");
			setChecked(srvMeisaiPriorityPref.getMeisaiPriority(5), "MEISAIPRIORITY_PURCHASEORDER");
		}
		{
			if (m_srvPreListFilterPref == null) {
				m_srvPreListFilterPref = new SrvPreListFilterPref(this);
			}

			// The box shows the inverse of isNoFilter, and onPreferenceChange inverts it back: if
			// isNoFilter is true the box is unchecked, and checking it calls setNoFilter(false).
			setChecked(
				!m_srvPreListFilterPref.isNoFilter()
				,"PRELISTFILTER_NOFILTER"
			);

			setChecked(
				m_srvPreListFilterPref.isRemoveShortcut()
				,"PRELISTFILTER_REMOVESHORTCUT"
			);
		}
		{
			if (m_srvIncSearchPref == null) {
				m_srvIncSearchPref = new SrvIncSearchPref(this);
			}

			setChecked(
				m_srvIncSearchPref.getIncSearch()
				,"INCSEARCH"
			);
		}
		{
			Preference pref = this.findPreference("VERSION");
			pref.setSummary(VersionInfo.getStrings(this));
		}
	}

	/**
	 * Throws ClassCastException if the key belongs to a preference that is not a
	 * CheckBoxPreference.
	 */
	private void setChecked(boolean ret, CharSequence id) {
		CheckBoxPreference ckb = (CheckBoxPreference)this.findPreference(id);
		ckb.setChecked(ret);
	}

	/**
	 * Each key is tested with a separate if; because the keys differ, at most one sets intent or
	 * dlg, and those are acted on at the end. Returning false lets the framework go on with its
	 * default click handling.
	 */
	public boolean onPreferenceClick(Preference preference) {
		CustomDialogBase dlg = null;
		Intent intent = null;
		m_width = this.getListView().getWidth();

		if(preference.getKey().equals("PROVISORECEIPT"))
		{
			// The cast requires this key to be a PreferenceScreen; the dialog reads the width just
			// captured.
			new ProvisoreceiptDlg(this, ((PreferenceScreen)preference).getDialog()).setWidth(m_width);
		}

		if(preference.getKey().equals("WEBPAY_AUTHKEY"))
		{
			new ProvisoreceiptDlg(this, ((PreferenceScreen)preference).getDialog()).setWidth(m_width);
		}

		if(preference.getKey().equals("EASYSETUP"))
		{
			MainActivity.showSetupDialog(this, null, null);
		}

		if(preference.getKey().equals("WEBSERVICE"))
		{
			dlg = new IpAddrSettingDlg();
		}

		if(preference.getKey().equals("DEPLOY"))
		{
			intent = new Intent(this, DeployActivity.class);
		}

		if(preference.getKey().equals("CLEARAUTH"))
		{
			dlg = new AccountClearDlg();
		}

		if(preference.getKey().equals("CLEARSERIAL"))
		{
			dlg = new SerialClearDlg();
		}

		if(preference.getKey().equals("LICENSE"))
		{
			intent = new Intent(this, LicenseActivity.class);
		}

		if (intent != null) {
			// Receiving activities get the list width under the extra "Width".
			intent.putExtra("Width", m_width);
			startActivity(intent);
		}

		if (dlg != null) {
			dlg.show(this);
		}

		return false;
	}

	/**
	 * TAX_COMPANY_ID is handled first because its new value is a String, while every other
	 * registered key arrives as a Boolean. Example: entering "123" unchecks and disables
	 * TAX_EXEMPT and keeps the ID field enabled. Clearing the field re-enables TAX_EXEMPT.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference.getKey().equals("TAX_COMPANY_ID"))
		{
			EditTextPreference editTextPreference = (EditTextPreference)preference;
			String id = (String)newValue;

			// A null value is treated as an empty ID.
			if (id == null) id = "";
			
			CheckBoxPreference exempt = (CheckBoxPreference)this.findPreference("TAX_EXEMPT");

			if (exempt != null) {
				if (!id.equals(""))
					exempt.setChecked(false);

				exempt.setEnabled(id.equals("")); 
				// Runs after any unchecking above, so the ID field's enabled state follows the
				// exempt box's final state.
				editTextPreference.setEnabled(!exempt.isChecked());
			}

			return true;
		}

		// Unboxing the Boolean; this would fail if a non-checkbox key other than TAX_COMPANY_ID
		// were registered for changes.
		boolean b = (Boolean)newValue;

		if(preference.getKey().equals("TENKEY"))
		{
			SrvTenkeyPref srvTenkeyPref = SrvTenkeyPref.instance(this);
			srvTenkeyPref.setTenkeyVisible(b);
		}

		if(preference.getKey().equals("MEISAIPRIORITY_SALES"))
		{
			SrvMeisaiPriorityPref srvMeisaiPriorityPref = SrvMeisaiPriorityPref.instance(this);
			srvMeisaiPriorityPref.setMeisaiPriority(b, 1);
		}

		if(preference.getKey().equals("MEISAIPRIORITY_SALESORDER"))
		{
			SrvMeisaiPriorityPref srvMeisaiPriorityPref = SrvMeisaiPriorityPref.instance(this);
			srvMeisaiPriorityPref.setMeisaiPriority(b, 4);
		}

		if(preference.getKey().equals("MEISAIPRIORITY_PURCHASEORDER"))
		{
			SrvMeisaiPriorityPref srvMeisaiPriorityPref = SrvMeisaiPriorityPref.instance(this);
			srvMeisaiPriorityPref.setMeisaiPriority(b, 5);
		}

		if(preference.getKey().equals("PRELISTFILTER_NOFILTER"))
		{
			// Stored inverted to match the display in showFirstView.
			m_srvPreListFilterPref.setNoFilter(!b);
		}

		if(preference.getKey().equals("PRELISTFILTER_REMOVESHORTCUT"))
		{
			m_srvPreListFilterPref.setRemoveShortcut(b);
		}

		if(preference.getKey().equals("INCSEARCH"))
		{
			m_srvIncSearchPref.setIncSearch(b);
		}

		// Returning true lets the checkbox store its new state as well.
		return true;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Turns off the transition animation for every activity started from this screen.
		overridePendingTransition(0, 0);
	}

}

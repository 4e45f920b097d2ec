/*
 * Base for dialogs built on AlertDialog. show builds the dialog from an optional subclass layout
 * and OK button, calls hooks before create, before show and after show, then shows it. A private
 * flag records whether the dialog closed through an OK click; the dismiss listener reads it to
 * call doOK or onCancel, then resets it. The preference helpers read and write strings in a
 * private "preferences" file of the activity stored by show, so show must run before they are
 * used.
 */
package jp.garmerix.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.Button;

abstract public class CustomDialogBase {
	
	protected AlertDialog m_dlg = null;
	protected Activity m_activity;
	
	/**
	 * Starts true, so any dismiss not preceded by an OK click counts as a cancel. That includes
	 * the back key and a dismiss made from code.
	 */
	private boolean m_isCancel = true;
	private boolean m_makeOKButton = false;
	
	protected final void moveFoucusNext() {
		// Needs a shown dialog with a focused view; focus moves to the next view to the right, and
		// stays put when there is none.
		View v = m_dlg.getCurrentFocus();
		v=v.focusSearch(View.FOCUS_RIGHT);
		if (v!=null){
			v.requestFocus();
		}
	}
			
	private final void close() {
		if (m_dlg != null) {
			m_dlg.dismiss();
			m_dlg = null;
		}
	}
	
	/**
	 * Both OK paths clear the cancel flag before closing, so the dismiss listener calls doOK
	 * instead of onCancel.
	 */
	private View.OnClickListener createOnClickListner(){
		return new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				m_isCancel = false;
				close();
			}
		};
	}
	
	private DialogInterface.OnClickListener createDialogOnClickListner(){
		return new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				m_isCancel = false;
				close();
			}
		};
	}

	public final void show(Activity activity){
		m_activity = activity;
		View layout = getLayout(activity);
		AlertDialog.Builder da = new AlertDialog.Builder(activity);
		if (layout!=null){
			da.setView(layout);
			
			Button buttonOK = getOKButton(layout);
			if (buttonOK != null){
				buttonOK.setOnClickListener( createOnClickListner()); 
			}			
		}
		// When enabled with setMakeOKBUtton before show, a standard positive button is added
		// alongside any button from the layout.
		if (m_makeOKButton){
			da.setPositiveButton("OK", createDialogOnClickListner());
		}
		doBeforeCreate(da);
		m_dlg=da.create();
		// Attached after create, so it sees every way the dialog can close.
		m_dlg.setOnDismissListener( createDesmissLisner() );
		doBeforeShow();
		m_dlg.show();
		doAfterShow();
	}
	
	protected final DialogInterface.OnDismissListener createDesmissLisner() {
		return new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (!m_isCancel)
				{
					doOK();
				}
				else
				{
					onCancel();
				}
				// Reset so that the next dismiss defaults to cancel again.
				m_isCancel = true;
			}
			
		};
	}
	
	protected final void writePreferences(String key,String value) {
		SharedPreferences pref = m_activity.getSharedPreferences("preferences",Context.MODE_PRIVATE); 
		Editor editor = pref.edit();
		editor.putString(key,value);
		// commit writes synchronously and waits for the result.
		editor.commit();
	}

	protected final String readPreferences(String key,String value) {
		SharedPreferences pref = m_activity.getSharedPreferences("preferences",Context.MODE_PRIVATE); 
		return pref.getString(key,value);
	}
	
	protected void doBeforeShow() {
		
	}

	protected void doAfterShow() {
		
	}
	
	protected void doBeforeCreate(Builder da) {
		
	}
	
	protected abstract void doOK();
	
	protected void onCancel(){
		
	}

	protected Button getOKButton(View layout) {
		return null;
	}

	protected View getLayout(Activity activity) {
		return null;
	}

	protected void setMakeOKBUtton(boolean makeButton) {
		m_makeOKButton = makeButton;
	}
}

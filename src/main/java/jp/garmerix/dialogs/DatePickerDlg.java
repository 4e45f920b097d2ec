/*
 * Shows a platform date picker for an activity and passes the chosen day, as a java.sql.Date, to
 * that activity's OnDatePickCompleteListner. The activity is held only through a static weak
 * reference, so a pick made after the activity is collected is dropped.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.lang.ref.WeakReference;
import java.sql.Date;

import jp.garmerix.OnDatePickCompleteListner;
import jp.garmerix.library.std.BasLib;

public class DatePickerDlg {
  protected static OnDatePickCompleteListner m_completeListner;
  private static WeakReference<OnDatePickCompleteListner> m_completeListnerRef;
  protected static DatePickerDialog.OnDateSetListener m_listener
    = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
      // DatePicker gives a full year and a 0-based month; createDate receives the year minus 1900,
      // the same offset Date.getYear uses when the dialog opens.
      Date dt = BasLib.createDate(year - 1900, month, day);
      OnDatePickCompleteListner listner = m_completeListnerRef != null ? m_completeListnerRef.get() : null;
      if (listner != null)
        listner.onDatePickComplete(dt);
    }
  };

  public static void showDatePickerDlg(Activity act, Date dt) {
    // The activity must implement OnDatePickCompleteListner, or this cast throws.
    m_completeListnerRef = new WeakReference<OnDatePickCompleteListner>((OnDatePickCompleteListner)act);
    DatePickerDialog dlg = new DatePickerDialog(act, m_listener, dt.getYear() + 1900, dt.getMonth(), dt.getDate());
      dlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK", dlg);
      dlg.setButton(DialogInterface.BUTTON_NEGATIVE, (CharSequence)null, (DialogInterface.OnClickListener)null);
    
    dlg.show();
  }
}

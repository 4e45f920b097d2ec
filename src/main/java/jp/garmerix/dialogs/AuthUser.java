/*
 * Keeps one shared login state and checks it against a server. check stores the context and
 * callback, loads a saved account and hands a CmdAuthByServer to a progress executor.
 * onExecComplete then saves the account on success, falls back to the saved copy on status 0, or
 * on rejection offers a choice between a setup dialog and a credential prompt. Entering
 * credentials reruns the check. The stored callback is invoked with (null, 1) once an outcome or
 * cancellation is reached, after which result() tells whether access was granted.
 */
package jp.garmerix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Date;
import java.util.Calendar;

import jp.garmerix.bizrails.MainActivity;
import jp.garmerix.bizrails.R;
import jp.garmerix.library.comannd.OnExecCancelListener;
import jp.garmerix.library.comannd.OnExecCompleteListner;
import jp.garmerix.library.comannd.ProgressCommandExecuter;
import jp.garmerix.library.dialog.MessageDialog;
import jp.garmerix.library.soap.Method;

public class AuthUser implements OnExecCompleteListner,OnExecCancelListener{
  /**
   * Single shared instance: all callers see the same credentials, context and callback until
   * release() drops it.
   */
  static private AuthUser m_instance;
  private String m_username = "";
  private String m_passwd = "";
  /**
   * Copies of the account last loaded from the file, used only for the offline comparison in
   * onExecComplete.
   */
  private String m_savedUsername = "";
  private String m_savedPasswd = "";
  private Context m_context;
  private DialogInterface.OnClickListener m_onAuth;
  /**
   * Stays false until a check succeeds; resetAccount sets it back to false.
   */
  private boolean m_result = false;

  /**
   * Private app file holding "user,password,yyyy-mm-dd", where the date is the day of the last
   * save.
   */
  private static final String FILENAME = "garmerix.jp.auth";

  public static AuthUser instance() {
    if (m_instance == null)
      m_instance = new AuthUser();
    return m_instance;
  }

  protected AuthUser() {
  }
  public void readAccount(Context c) {
    m_username = "";
    m_savedUsername = "";
    m_savedPasswd = "";
    // Any read or parse failure, including a missing file, is ignored and leaves the user name and
    // saved copies empty.
    try {
      byte[] b = new byte[1024];
      FileInputStream in;
      in = c.openFileInput(FILENAME);
      in.read(b);
      in.close();

      // A comma inside the user name or password yields more than three fields, so such an account
      // is never loaded.
      String str[] = new String(b).split(",");
      if (str.length == 3) {
        // The account is loaded only if it was saved within the last twenty days: one saved 19
        // days ago passes, and one saved 21 days ago does not.
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.DATE, -20);
        Calendar d = Calendar.getInstance();
        // The date is read by fixed offsets, so the zero bytes padding the unused part of the
        // buffer never reach the parsed digits.
        d.set(
            Integer.parseInt(str[2].substring(0, 4))
            , Integer.parseInt(str[2].substring(5,7))-1
            , Integer.parseInt(str[2].substring(8,10)));
        if (d.compareTo(limit) > 0) {
          m_username = str[0];
          m_passwd = str[1];
          m_savedUsername = str[0];
          m_savedPasswd = str[1];
        }
      }
    } catch (Exception e) {
    }
  }

  public static void saveAccount(Context c, String username, String passwd) {
    try {
      // java.sql.Date.toString gives today's date as yyyy-mm-dd, matching readAccount's offsets.
      // MODE_PRIVATE then replaces any earlier file contents.
      String str =
          username + "," + passwd 
          + "," 
          + new java.sql.Date(Calendar.getInstance().getTimeInMillis()).toString();

      FileOutputStream out = c.openFileOutput(FILENAME, Context.MODE_PRIVATE);
      out.write(str.getBytes());
      out.close();
    } catch (Exception e) {
    }
  }

  /**
   * Credential prompt that cannot be dismissed by back or an outside touch. OK takes the typed
   * user name and password and reruns the server check. Cancel reports to the stored callback
   * without changing result().
   */
  public void showAuthDialog(final Context c, final DialogInterface.OnClickListener lsn) {

    final LayoutInflater inflater = LayoutInflater.from(c);
    final View layout = inflater.inflate(R.layout.auth_dialog, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(c);
    builder.setTitle(c.getString(R.string.authDialogTitle))
    .setView(layout)
    .setCancelable(false);
    builder.setMessage(c.getString(R.string.authDialogMessage));

    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        EditText edit = (EditText) layout.findViewById(R.id.editUserName);
        m_username = edit.getText().toString();
        edit = (EditText) layout.findViewById(R.id.editPasswd);
        m_passwd = edit.getText().toString();
        doCheck();
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (m_onAuth!=null)
          m_onAuth.onClick(null,1);
      }
    });

    AlertDialog dlg = builder.create();
    dlg.show();
  }

  /**
   * Shown after the server rejects the credentials. The first item opens the setup dialog, which
   * requires c to be an Activity, and any other item opens the credential prompt. Cancelling
   * reports to the callback or, with none, just closes the list.
   */
  private void showSelectAuthDlg(final Context c, final DialogInterface.OnClickListener lsn) {
    AlertDialog.Builder dlg;
    dlg = new AlertDialog.Builder(c);
    dlg.setTitle(R.string.authSelectDialogTitle);
    dlg.setItems(
        c.getResources().getStringArray(R.array.authSelectDialog_txtArray),
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
              MainActivity.showSetupDialog(c, (Activity)c, m_onAuth);
            } else {
              showAuthDialog(c, lsn);
            }
          }
        }
        );

    dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
      public void onCancel(DialogInterface dialog) {
        if (m_onAuth!=null)
          m_onAuth.onClick(null,1);
        else
          dialog.dismiss();
      }
    });
    dlg.show();
  }

  /**
   * Wipes the account in memory and on disk, then runs a new check with no callback. The blank
   * saved account cannot pass the offline fallback, because that path needs a non-empty user name.
   */
  public void resetAccount(Context c) {
    m_username = "";
    m_passwd = "";
    saveAccount(c,"","");

    m_result = false;
    check(c,null);
  }

  /**
   * Always returns -1, because doCheck only starts the server check; the outcome arrives through
   * onExecComplete, after which result() can be read.
   */
  public int check(Context c, DialogInterface.OnClickListener lsn) {
    m_context = c;
    m_onAuth = lsn;
    readAccount(c);
    return doCheck();
  }
  
  private int doCheck() {
    ProgressCommandExecuter ex = new ProgressCommandExecuter(m_context,
        R.string.caption_auth, R.string.errorMsg);
    ex.setOnExecCompleteListner(this);
    ex.setMessage("認証中...");
    ex.setOnExecCancelListener(this);
    ex.execute(new CmdAuthByServer(m_username, m_passwd),true);
    return -1;
  }  

  @Override
  public void onExecComplete(Method result) {
    // Rejection does not notify the callback yet; that waits until the follow-up dialog ends in a
    // new check or a cancel.
    if (result.resultStatus() == 2) {
      showSelectAuthDlg(m_context, m_onAuth);
    } else {
      if (result.resultStatus() == 1) {
        saveAccount(m_context, m_username, m_passwd);
        m_result = true;
      } else if (result.resultStatus() == 0) {
        // server unreachable: accept a previously saved account
        if (!m_username.equals("") && m_username.equals(m_savedUsername)
            && m_passwd.equals(m_savedPasswd)) {
          m_result = true;
        } else {
          MessageDialog.show(m_context, m_context.getString(R.string.errorTitle_connect),
              m_context.getString(R.string.errorMsg_authenticationFailure), null);
        }
      }
      // Reached for statuses 1 and 0 and for any other status; any other status leaves result()
      // unchanged.
      if (m_onAuth != null) {
        m_onAuth.onClick(null,1);
      }
    }
  }

  @Override
  public void onExecCancel(Method result) {
    if (m_onAuth != null) {
      m_onAuth.onClick(null,1);
    }
  }

  /**
   * Forgets the shared instance, so the next instance() call starts with empty credentials and
   * result false.
   */
  public static void release() {
    m_instance = null;
  }

  public String password() {
    return m_passwd;
  }

  public boolean result() {
    return m_result;
  }

  public String userName() {
    return m_username;
  }
}

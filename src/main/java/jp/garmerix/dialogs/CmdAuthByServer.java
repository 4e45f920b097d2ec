/*
 * Performs the server credential check as a Method whose run() issues a GET with the user name and
 * password and maps the outcome to a result status. execute() is empty, getRunnable exposes run()
 * as the work, and the status stays -1 until run() finishes.
 */
package jp.garmerix.dialogs;

import jp.garmerix.library.comannd.ICommand;
import jp.garmerix.library.comannd.IGetRunnable;
import jp.garmerix.library.soap.Method;
import jp.garmerix.library.soap.XmlHttp;
import jp.garmerix.library.soap.XmlHttpFactory;

class CmdAuthByServer extends  Method implements IGetRunnable,ICommand{
  XmlHttp m_xmlHttp = null;
  private String m_username = "";
  private String m_passwd = "";

  private static final String AUTH_CHAEK_URL = "https://downloads.example/auth/check.txt";

  @Override
  public void execute() throws Exception {

  }

  CmdAuthByServer(String username,String passwd) {
    m_xmlHttp = XmlHttpFactory.create();

    m_username = username;
    m_passwd = passwd;
    m_resultStatus = -1; 
  }

  // result status: 1 = authenticated, 2 = rejected (401), 0 = other failure
  public void run() {
    try {
      m_xmlHttp.open("GET", AUTH_CHAEK_URL,m_username, m_passwd);
      m_xmlHttp.send("", null);
      m_xmlHttp.disconnect();
    } catch (Exception e) {
      // Only a failed request reaches here. A readable 401 code marks refused credentials, while
      // any other code, or a failure to read one, counts as a general failure.
      try {
        int code = m_xmlHttp.responseCode();
        if( code == java.net.HttpURLConnection.HTTP_UNAUTHORIZED)
        {
          m_resultStatus = 2;
          return;
        }
      } catch (Exception e1) {

      }
      m_resultStatus = 0;
      return;
    }
    m_resultStatus = 1;
    return;
  }

  @Override
  public Runnable getRunnable() {
    return this;
  }  
}

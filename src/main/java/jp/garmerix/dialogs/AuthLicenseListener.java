/*
 * Callback that receives a License together with the calling object.
 */
package jp.garmerix.dialogs;

import jp.garmerix.model.License;

public interface AuthLicenseListener {
  public void onAuthLicense(Object caller, License license);

}

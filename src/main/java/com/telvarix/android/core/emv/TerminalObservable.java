package com.telvarix.android.core.emv;

import java.util.Observable;

/**
 * Internal helper class for {@link Terminal}; it widens access to {@link #setChanged()} so that
 * the terminal can call it.
 */
final class TerminalObservable extends Observable {

  /**
   * Observable.setChanged is protected. Overriding it here opens it to Terminal in the same
   * package.
   */
  @Override
  protected void setChanged() {
    super.setChanged();
  }

}

/*
 * Click listener that cancels the WebProgressDialog it was built with; WebProgressDialog puts it
 * on its close icon.
 */
package com.telmelor.lib.ui.dialog;

import android.view.View;

class WebDialogCloseListener implements View.OnClickListener {

  final WebProgressDialog dialog;

  WebDialogCloseListener(WebProgressDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.cancel();
  }
}

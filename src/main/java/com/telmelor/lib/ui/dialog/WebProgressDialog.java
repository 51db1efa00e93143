/*
 * Non-cancelable dialog that shows a given url in a progress web view filling the window. onCreate
 * inflates the layout, starts loading the url, sets the content view, and attaches a
 * WebDialogCloseListener to the close icon. Because the back key is disabled, that icon is the
 * close path set up here.
 */
package com.telmelor.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telmelor.lib.ui.weidgets.ProgressWebView;
import com.telmelor.lib.utils.ResUtil;

public class WebProgressDialog extends Dialog {
  
  /**
   * Set once in the constructor and loaded in onCreate.
   */
  private String url;
  private Context context;
  
  public WebProgressDialog(Context context,String url) {
    super(context, ResUtil.style(context, "HkDialogStyle.Progress"));
    this.context=context;
    this.url = url;
    setCancelable(false);
  }
  
  @Override
  public void cancel() {
    super.cancel();
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Window window = this.getWindow();
    window.setAttributes(window.getAttributes());
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(
        ResUtil.layout(context, "cqhy_web_progress_dialog"), null);
    
    int webResId = ResUtil.view(context, "progress_webview");
    ProgressWebView webView = view.findViewById(webResId);
    
    int closeResId = ResUtil.view(context, "iv_close");
    ImageView closeView = view.findViewById(closeResId);
    
    // Loading starts before setContentView attaches the inflated view to the dialog.
    webView.loadUrl(url);
    
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    
    setContentView(view, params);
    closeView.setOnClickListener(new WebDialogCloseListener(this));
  }
}

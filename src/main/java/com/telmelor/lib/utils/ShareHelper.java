/*
 * Shares configured content to Facebook: loginAndShare logs in if needed, initShareDialog prepares
 * the dialog, shareByType chooses image or link from DetailInfo.SHARE_TYPE, and shareContent shows
 * the share dialog or posts through ShareApi. The callback, dialogs and logo bitmap are static and
 * shared across these steps, so a new call overwrites the state of the previous one.
 */
package com.telmelor.lib.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.telmelor.lib.account.auth.login.LoginController;
import com.telmelor.lib.bean.DetailInfo;
import com.telmelor.lib.callback.CallBack;
import com.telmelor.lib.net.HttpClient;
import com.telmelor.lib.ui.dialog.ProgressDialog;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {

    private static ShareDialog shareDialog;
    private static boolean canShowShareDialog;
    private static FacebookCallback<Sharer.Result> shareCallback;

    static ProgressDialog loadingDialog;

    static CallBack callBack;

    static Bitmap logoBitmap;

    /**
     * 登录
     */
    public static void loginAndShare(Activity activity, CallBack iCallBack) {

        callBack = iCallBack;

        // Without an access token, login is started with LoginCallback instead; otherwise the
        // dialog is set up first because shareByType and shareContent rely on shareDialog and
        // canShowShareDialog.
        if (AccessToken.getCurrentAccessToken() == null) {
            LoginController.getInstance().facebookLogin(activity, new LoginCallback(activity), 2);
        } else {
            initShareDialog(activity);
            shareByType(activity);
        }
    }

    /**
     * 根据分享类型链接/图片进行分享
     */
    static void shareByType(Activity activity){

        // An unset share type returns before the loading dialog is shown, so nothing happens.
        if(DetailInfo.SHARE_TYPE == null || DetailInfo.SHARE_TYPE.equals(""))
            return;

        loadingDialog = new ProgressDialog(activity);
        loadingDialog.show();

        //type==img
        if (DetailInfo.SHARE_TYPE.equals("img")) {

            if (DetailInfo.SHARE_LOGO != null && !DetailInfo.SHARE_LOGO.equals("")) {
                // For images the loading dialog stays open here while LogoLoadCallback handles the
                // download.
                HttpClient.download(DetailInfo.SHARE_LOGO,new LogoLoadCallback(activity));
                return;
            }
        }

        //type==url
        if(DetailInfo.SHARE_TYPE.equals("url")){

            if(DetailInfo.SHARE_URL != null && !DetailInfo.SHARE_URL.equals("")) {

                if(loadingDialog!=null)
                    loadingDialog.cancel();

                // Source 2 makes shareContent build a link; logoBitmap is passed along but unused
                // for links.
                shareContent(activity,logoBitmap,2);//start share
                return;
            }
        }

        // Reached when the type is neither img nor url or its logo or URL is empty; nothing is
        // shared.
        if(loadingDialog!=null)
            loadingDialog.cancel();
    }

    /**
     * 初始化分享dialog
     */
    static void initShareDialog(Activity activity) {

        shareCallback = new ShareCallback(activity);
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(Common.callbackManager, new ShareResultCallback());

        // For any other type canShowShareDialog keeps its previous value.
        if (DetailInfo.SHARE_TYPE.equals("img"))
            canShowShareDialog = ShareDialog.canShow(SharePhotoContent.class);
        else if (DetailInfo.SHARE_TYPE.equals("url"))
            canShowShareDialog = ShareDialog.canShow(ShareLinkContent.class);

    }

    /**
     * 分享
     */
    static void shareContent(Activity activity,Bitmap logo, int source) {

        //如果可以调用客户端来分享
        if (canShowShareDialog) {

            //1--分享图片 其他--分享链接
            if (source == 1) {

                List<SharePhoto> photos = new ArrayList<>();
                // Without a logo bitmap an image share does nothing.
                if (logo != null) {
                    canShowShareDialog = ShareDialog.canShow(SharePhotoContent.class);
                    photos.add(new SharePhoto.Builder().setBitmap(logo).build());
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().setPhotos(photos).build();
                    shareDialog.show(sharePhotoContent);
                }

            } else {

                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(DetailInfo.SHARE_URL))
                        .build();
                shareDialog.show(shareLinkContent);

            }

        } else {

            // When the share dialog cannot be shown, posting needs an active token with
            // publish_actions; otherwise Facebook login is started again with LoginResultCallback.
            if (hasPublishPermission()) {
                List<SharePhoto> photos = new ArrayList<>();
                photos.add(new SharePhoto.Builder().setBitmap(logo).build());
                ShareApi.share(source == 1 ? new SharePhotoContent.Builder().setPhotos(photos).build()
                        : new ShareLinkContent.Builder().setContentUrl(Uri.parse(DetailInfo.SHARE_URL)).build(), shareCallback);
            } else {
                LoginController.getInstance().facebookLogin(activity, new LoginResultCallback(activity), 2);
            }

        }

    }

    /**
     * 检查是否掌握发布权限
     */
    private static boolean hasPublishPermission() {
        // True only for an active current token whose granted permissions include publish_actions.
        return AccessToken.isCurrentAccessTokenActive()
                && AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }


}

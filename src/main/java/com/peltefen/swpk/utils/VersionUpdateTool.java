/*
 * Checks the server for a newer app version, offers the update, downloads the APK to external
 * storage and hands it to the system installer. checkUpdate posts the local version name and shows
 * a loading dialog. Its success handler stores the download URL and description in fields, then
 * either shows the update dialog or reports to IsNewestVerListener. Confirming the dialog runs
 * downloadAPK, which shows a progress bar, downloads with FinalHttp, checks that the file is this
 * app's package with the same signatures, then starts the installer and ends the process.
 * downloadAPK relies on checkUpdate having filled apkDownloadURL first.
 */
package com.peltefen.swpk.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.peltefen.swpk.R;
import com.peltefen.swpk.base.BaseBeanRsp;
import com.peltefen.swpk.bean.VersionCheckRsp;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VersionUpdateTool{
    protected static final String TAG = "VersionUpdateUtil";
    protected static final int ENTER_HOME = 0;
    protected static final int SHOW_UPDATE_DIALOG = 1;
    protected static final int URL_ERROR = 2;
    protected static final int NETWORK_ERROR = 3;
    protected static final int JSON_ERROR = 4;
    protected static final String ALERT_UPDATE="0";
    protected static final String WIFI_UPDATE="1";
    protected static final String NET_UPDATE="2";
    /**
     * Optional callbacks. Each use is null-checked, so the two-argument constructor can leave the
     * last two unset.
     */
    private IsNewestVerListener isNewestVerListener;
    private ShowUpdateDialogListener dismissDialogListener;
    private ServerErrorListener serverErrorListener;
    //是否强制更新
    private String forceUpgrade="100";
    private boolean showLoading=true;
    /**
     * Filled from the server reply in checkUpdate and read by downloadAPK; it stays null until a
     * check succeeds with a response.
     */
    private String apkDownloadURL;
    private String upgradeDescription;
    private Context ct;
    /**
     * Public and not assigned by this class's methods, so dismissVersionDialog acts only on a
     * dialog that a caller stores here.
     */
    public AlertDialog ad=null;

    /**
     * Leaves dismissDialogListener and serverErrorListener null and keeps showLoading at true.
     */
    public VersionUpdateTool(Context ct ,IsNewestVerListener isNewestVerListener){
        this.ct =ct;
        this.isNewestVerListener=isNewestVerListener;
    }

    public VersionUpdateTool(Context ct,boolean showLoading,IsNewestVerListener isNewestVerListener,ShowUpdateDialogListener dismissDialogListener,ServerErrorListener serverErrorListener){
        this.ct=ct;
        this.isNewestVerListener=isNewestVerListener;
        this.dismissDialogListener=dismissDialogListener;
        this.showLoading=showLoading;
        this.serverErrorListener=serverErrorListener;
    }

    public void showUpdateDialog(String description) {
        // The confirm button starts downloadAPK; the cancel callback does nothing here.
        MyDialogUtil.showUpdate(ct, 0, null, description, true, "稍后再说", "马上下载", new MyDialogUtil.OnAlertViewClickListener() {
            @Override
            public void confirm(String result) {
                downloadAPK();
            }

            @Override
            public void cancel() {
            }
        });
    }



    public void dismissVersionDialog(){
        if (ad!=null)
            ad.dismiss();
    }

    /**
     * 下载最新版本
     */
    private void downloadAPK() {
        // The download proceeds only when external storage is mounted; otherwise a short toast is
        // shown and nothing is downloaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //判断sd卡是否存在

            new MyNotifyManager(ct).InstallApk(null, 0, 0);
            // When StringUtil.isNull reports the URL as unset, for example before any successful
            // checkUpdate, no progress dialog appears and no download starts.
            if (!StringUtil.isNull(apkDownloadURL)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ct);
                View view = View.inflate(ct, R.layout.downloading, null);
                final ProgressBar proBar = (ProgressBar) view.findViewById(R.id.downloading_probar);
                final AlertDialog downloadingdialog = builder.create();
                downloadingdialog.setView(view, 0, 0, 0, 0);
                // Touching outside does not close the progress dialog; the download callbacks
                // below dismiss it when the transfer ends.
                downloadingdialog.setCanceledOnTouchOutside(false);
                downloadingdialog.show();

                FinalHttp http=new FinalHttp();
                String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The target is the wpk directory at the external storage root, created with any
                // missing parents before the download starts.
                String downPath = sdPath + "/wpk";
                File file = new File(downPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // 下载逻辑-->加载框-->下载成功后跳转
                http.download(apkDownloadURL, downPath + "/万平口.apk", new AjaxCallBack<File>() {
                    private MyNotifyManager myNotifyManager = new MyNotifyManager(ct);

                    // 下载失败-->加载框--
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        t.printStackTrace();
                        super.onFailure(t, errorNo, strMsg);
                        Toast.show(ct.getApplicationContext(), "下载安装包失败", android.widget.Toast.LENGTH_LONG);
                        if (downloadingdialog!=null){
                            downloadingdialog.dismiss();
                        }
                        if (dismissDialogListener!=null)
                            dismissDialogListener.dismissDialog();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        proBar.setMax((int) count);
                        proBar.setProgress((int) current);
                    }

                    // 下载成功
                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        downloadingdialog.dismiss();
                        if (dismissDialogListener!=null)
                            dismissDialogListener.dismissDialog();
                        if (t == null || !hasSameSignature(t)) {
                            if (t != null) {
                                t.delete();
                            }
                            Toast.show(ct.getApplicationContext(), "安装包校验失败", android.widget.Toast.LENGTH_LONG);
                            return;
                        }
                        installApk(t);
                    }

                    // Opens the file with the package-archive MIME type so the system installer
                    // handles it. FLAG_ACTIVITY_NEW_TASK is needed because ct may be a
                    // non-Activity Context. The app's own process is killed right after the
                    // installer is started.
                    private void installApk(File t) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(Uri.fromFile(new File(t.toString())), "application/vnd.android.package-archive");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ct.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
            }
        } else {
            Toast.show(ct, "sd卡不可用", android.widget.Toast.LENGTH_SHORT);
        }
    }

    private void enterHome() {
    }

    /**
     * Accepts the file only if its archive carries signatures, declares this app's package name,
     * and has a signature array equal to the installed package's array element by element in the
     * same order. For example, an APK of this package signed with a different key fails the last
     * test. A NameNotFoundException also returns false.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = ct.getPackageManager();
        try {
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
                return false;
            }
            if (!ct.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(ct.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends appver (the local version name), type get_version and platform 2, and shows a loading
     * dialog that each of the three callbacks closes first. If getVersionName returns null, the
     * string concatenation sends the text null.
     */
    public void checkUpdate(){
        Map<String, Object> map=new HashMap<String, Object>();
        if (showLoading){
        }
        LogUtil.info(VersionUpdateTool.class, "-----------------------------------------");
        map.put("appver", "" + getVersionName());
        map.put("type", "get_version");
        map.put("platform","2");
        LoadingDialog.showDialog(ct,"",false);

        RequestUtil.postRspBeanFromNetJson(ct, "http://api.example/SetupHandler.ashx/", map, VersionCheckRsp.class, new RequestUtil.MySuccessListener() {

            private VersionCheckRsp rsp;

            @Override
            public void onResponse(BaseBeanRsp rspBean) {
                LoadingDialog.closeProgressDialog();
                // The response is cast to VersionCheckRsp, the class passed to the request.
                rsp = (VersionCheckRsp) rspBean;

                if (rsp != null) {
                    LogUtil.info(VersionUpdateTool.class, rsp.toString());
                    // Stores the download URL and description for downloadAPK and the dialogs.
                    apkDownloadURL = rsp.verinfo.APKFile;
                    upgradeDescription = rsp.verinfo.UpdateInfo;
                }

                // With no new version, or with no response, the listener receives
                // upgradeDescription, which may be null or left over from an earlier check.
                if (rsp != null && rsp.hasnew) {
                    showUpdateDialog(upgradeDescription);
                } else {
                    if (isNewestVerListener!=null)
                        isNewestVerListener.isNewestVersion(upgradeDescription);
                }
            }
        }, new RequestUtil.MyFailureListener() {
            @Override
            public void onResponse(BaseBeanRsp rsp) {
                LoadingDialog.closeProgressDialog();
                Toast.show(ct, rsp.msg, android.widget.Toast.LENGTH_SHORT);
                LogUtil.info(VersionUpdateTool.class, rsp.msg);
            }
        }, new RequestUtil.MyErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LoadingDialog.closeProgressDialog();
                if (serverErrorListener!=null){
                    serverErrorListener.onErrorResponse();
                }
            }
        });
    }

    /**
     * 显示强制更新对话框
     */
    private void showMandatoryUpdateDialog() {
        // The dialog's only button runs downloadAPK, and the key listener consumes every key,
        // including back, so the dialog cannot be closed without choosing to update.
        AlertDialog.Builder builder = new AlertDialog.Builder(ct);
        builder.setTitle("新版本提示：");
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        // Falls back to a fixed message when the description is null or empty.
        if (upgradeDescription != null && !upgradeDescription.isEmpty())
            builder.setMessage(upgradeDescription);
        else
            builder.setMessage("我们有新版本了!");
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadAPK();
            }
        });
        AlertDialog ad = builder.create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        builder.show();
    }

    /**
     * 下载进度
     */
    private void showProgressDialog(Context ct) {
        // Shows a progress dialog that cannot be cancelled, titled with the app name; no reference
        // to it is kept.
        ProgressDialog dialog = new ProgressDialog(ct);
        View view = View.inflate(ct, R.layout.progressdialog, null);
        dialog.setTitle(R.string.app_name);
        dialog.setView(view);
        dialog.setMessage("正在下载请稍后..");
        dialog.setCancelable(false);// 设置点击虚拟屏幕不隐藏progressdialog
        dialog.setCanceledOnTouchOutside(false); // 设置点击虚拟屏幕，progressdialog不隐藏
        dialog.show();
    }

    /**
     * 得到本地版本号
     */
    private int getVersionCode() {
        PackageManager pm = ct.getPackageManager();
        // Falls back to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo packInfo = pm.getPackageInfo(ct.getPackageName(), 0);

            versionCode = packInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 得到本地版本名
     */
    private String getVersionName() {
        PackageManager pm = ct.getPackageManager();
        // Falls back to an empty string on lookup failure; a successful lookup can still return a
        // null versionName.
        String versionName = "";
        try {
            PackageInfo packInfo = pm.getPackageInfo(ct.getPackageName(), 0);

            versionName = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * Called after a check that finds no new version or gets no response, with the last known
     * description.
     */
    public interface IsNewestVerListener{
    	public void isNewestVersion(String description);
    }

    /**
     * Called when a download ends, after success or failure, once the progress dialog is closed.
     */
    public interface ShowUpdateDialogListener{
        void dismissDialog();
    }
    
    /**
     * Called on network-level request errors from checkUpdate.
     */
    public interface ServerErrorListener{
    	public void onErrorResponse();
    }

}

/*
 * Announces a newer app version with its release notes. The update button downloads the APK with
 * xUtils to IConstant.APATH_APK and then starts the system installer on the saved file. The
 * dismiss button only gets its label here. A failed download is logged and shown as a toast, while
 * cancel and finish do nothing.
 */
package com.zalrelio.xiaozhi.views.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonVersionData;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.views.FilesUtils;
import com.zalrelio.xiaozhi.views.IConstant;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 新版本提示（versionCheck）：立即更新把 APK 下载到 IConstant.APATH_APK，下载完成后打开系统安装界面。
 */
public class PopupVersion extends BasePopup {
    /**
     * Kept so the toast and the installer can use the activity after the constructor returns.
     */
    private Activity activity;

    public PopupVersion(Activity mContext, final JsonVersionData data) {
        super(mContext, R.layout.popup_prompt);
        activity = mContext;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_title)).setText("发现新版本 v" + data.getVersion_code());
        ((TextView) view.findViewById(R.id.tv_message)).setText(data.getContent());
        ((TextView) view.findViewById(R.id.btn_dismiss)).setText("以后再说");
        TextView btn_confirm = (TextView) view.findViewById(R.id.btn_confirm);
        btn_confirm.setText("立即更新");
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is gone before the download starts, so the only sign of progress is
                // the starting toast.
                dismiss();
                downloadApk(data.getDownload_url());
            }
        });
    }

    private void downloadApk(String url) {
        Toast.makeText(activity, "正在下载新版本...", Toast.LENGTH_SHORT).show();
        RequestParams params = new RequestParams(url);
        // With a save path set, xUtils writes the response body to that file and passes it to
        // onSuccess as a File.
        params.setSaveFilePath(IConstant.APATH_APK);
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                installApk(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(ex);
                // The toast uses the application context from x.app(), not the stored activity.
                Toast.makeText(x.app(), "网络错误，下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK together with the read grant on the content Uri lets the installer app open the
        // downloaded file.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // FilesUtils turns the file into a Uri, and the APK MIME type routes the intent to the
        // package installer.
        intent.setDataAndType(FilesUtils.getUriForFile(activity, file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

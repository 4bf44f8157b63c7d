/*
 * Binds each post in the list data to a row showing its text, a download count and a nine-image
 * grid, and gives the row two actions. Copy puts the post text on the system clipboard, reports
 * the article id to the cumulation endpoint and shows a toast. Save reports the same id, then
 * starts one background download per image. downloadImagesByUrl stores each file in a myPicture
 * folder at the external storage root and appends the saved absolute path to the list it is given.
 * Here that list is the adapter-wide list field, which convert also fills with image URLs as rows
 * are bound.
 */
package com.zalrelio.xiaozhi.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.zalrelio.xiaozhi.R;
import com.zalrelio.xiaozhi.entitys.RequestMode;
import com.zalrelio.xiaozhi.entitys.gsonMode.WechatListData;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.utils.api.RequestUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WeChatCopywriterAdapter extends BaseQuickAdapter<WechatListData.DataBean> {
    NineGridView gridView;
    /**
     * Shared by every row: convert appends each bound image URL, and each successful download
     * appends its saved path, so it grows across binds.
     */
    private List<String> list = new ArrayList<>();
    Activity activity;

    /**
     * The activity supplies the clipboard service, the toasts and the grid's click adapter; every
     * row uses the item_wechat_list layout.
     */
    public WeChatCopywriterAdapter(List<WechatListData.DataBean> data, Activity activity) {
        super(R.layout.item_wechat_list, data);
        this.activity = activity;
    }

    /**
     * BaseQuickAdapter calls this for each row shown; item is final so the click listeners below
     * act on the post they were bound with.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final WechatListData.DataBean item) {
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_see_num, "下载" + item.getSee_num());
        ArrayList<ImageInfo> recommenDataList = new ArrayList<>();
        if (recommenDataList.size() > 0) {
            recommenDataList.clear();
        }
        gridView = helper.convertView.findViewById(R.id.gridview);
        final TextView tv_copy = helper.convertView.findViewById(R.id.tv_copy);
        final TextView tv_save = helper.convertView.findViewById(R.id.tv_save);
        final ArrayList<ImageInfo> imageInfo = new ArrayList<>();
        // Builds one ImageInfo per image with the same URL as thumbnail and big image, so the
        // preview opens that picture; a post with 3 images gives 3 grid cells and 3 URLs added to
        // list. getImages() must not be null.
        if (item.getImages().size() > 0) {
            for (int i = 0; i < item.getImages().size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(item.getImages().get(i).getImage_url());
                info.setBigImageUrl(item.getImages().get(i).getImage_url());
                imageInfo.add(info);
                list.add(item.getImages().get(i).getImage_url());
            }
        }
        // Cells become tap-to-preview, and pictures are drawn by the loader that MyApplication
        // registers through NineGridView.setImageLoader.
        gridView.setAdapter(new NineGridViewClickAdapter(activity, imageInfo));
        tv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text skips both the copy and the report; getContent() must not be null.
                if (item.getContent().length() > 0) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", item.getContent());
                    cm.setPrimaryClip(mClipData);//复制到粘贴板
                    RequestMode data = new RequestMode();
                    data.setArticle_id(item.getArticle_id());
                    ApiManager.requestData(RequestUrl.cumulation, data);
                    Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestMode data = new RequestMode();
                data.setArticle_id(item.getArticle_id());
                // The report is sent once per tap, before any download, even for a post with no
                // images.
                ApiManager.requestData(RequestUrl.cumulation, data);
                for (int i = 0; i < imageInfo.size(); i++) {
                    // Each image is fetched separately, so a post with 4 images gives 4 requests
                    // and up to 4 success toasts.
                    downloadImagesByUrl(activity, imageInfo.get(i).getThumbnailUrl(), list);
                }
            }
        });
    }

    /**
     * Returns the root of external storage, which is the base for the myPicture folder, or null
     * when no SD card is mounted.
     */
    private static String getSDCardPath() {
        File sdcardDir = null;
        //判断SDCard是否存在
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir == null ? null : sdcardDir.toString();
    }

    /**
     * 下载图片
     *
     * @param context          上下文对象
     * @param url              图片地址
     * @param filesPath        下载成功后保存在本地的路径列表
     */
    public static void downloadImagesByUrl(Context context, String url, final List<String> filesPath) {
        // Without mounted storage it shows a toast and returns before any folder or request is
        // made.
        String filesDir = getSDCardPath();
        if (filesDir == null) {
            Toast.makeText(context, "未检测到SD卡，无法保存图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name keeps its leading slash: for a URL ending in "/a/b.jpg" it is "/b.jpg", so
        // filePath becomes root + "/myPicture/b.jpg". URLs with the same last segment map to the
        // same file, and a URL with no "/" makes substring(-1) throw.
        String fileName = url.substring(url.lastIndexOf("/"));//获取文件名字
        String filePath = filesDir + "/myPicture" + fileName;
        File file = new File(filesDir + "/myPicture");
        // The folder must exist before the download writes filePath into it.
        if (!file.exists()) {//如果文件夹不存在
            file.mkdirs();//创建文件夹
        }
        RequestParams entity = new RequestParams(url);
        entity.setSaveFilePath(filePath);
        // With setSaveFilePath, the xUtils get writes the response to that file and passes the
        // File to onSuccess; the toasts use x.app() because the callback does not capture context.
        x.http().get(entity, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                filesPath.add(result.getAbsolutePath());
                LogUtil.e("onSuccess：" + result.getAbsolutePath());
                Toast.makeText(x.app(), "下载成功,保存到：myPicture目录下", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("onError ");
                Toast.makeText(x.app(), "网络错误，下载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.e("onCancelled ");

            }

            @Override
            public void onFinished() {
                LogUtil.e("onFinished ");

            }
        });
    }

}

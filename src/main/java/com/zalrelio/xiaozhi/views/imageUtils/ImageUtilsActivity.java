/*
 * Launches one TakePhoto pick or capture flow, chosen by the "biz" extra, and returns the chosen
 * images to the caller as an activity result. Compression is applied to every flow, and cropping
 * is added for the two cut flows. onCreate dispatches to a private starter, and each starter
 * configures compression on getTakePhoto() before starting its pick. The library later calls
 * takeSuccess, takeFail or takeCancel, and each of these finishes the activity. When the
 * "isUpImage" extra is true, the first compressed image is also uploaded through ApiManager. The
 * server reply then goes to the static listener set by setOnImageDataListener, so callers register
 * it before launching.
 */
package com.zalrelio.xiaozhi.views.imageUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.utils.LogUtil;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.FilesUtils;
import com.zalrelio.xiaozhi.views.IConstant;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 此类功能是实现快速集成拍照本地的选取工具
 */
public class ImageUtilsActivity extends TakePhotoActivity implements Serializable {


    /**
     * Receives the uploaded-image list on the UI thread after an upload started by upImage.
     */
    public interface ImageDataList {
        public void onImageData(List<JsonImageData> imageList);
    }

    protected static final String TAG = "FileUtil";
    public static String BIZ_KEY = "biz";
    public static String cutImgByPhoto = "cutImgByPhoto";//拍照获取一张图片并裁剪
    public static String cutImgByLOCAL = "cutImgByLOCAL";//从相册选取多张图片并裁剪
    public static String takePhoto = "takePhoto";//从相机取一张
    public static String takePhotoByLOCAL = "takePhotoByLOCAL";//从相册获取多张
    public static String takePhotoByLOCALCrop = "takePhotoByLOCALCrop";//从相册获取，与takePhotoByLOCAL相同
    public static String imageIntentPathSuccess = "imgUrl";//返回结果
    public static String imageIntentPathFail = "msg";//返回失败提示信息
    public static String LIMIT = "LIMIT"; //选择数量 默认为1


    /**
     * Maximum number of images for the multi-pick flows, read from the LIMIT extra with a default
     * of 1.
     */
    int limit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unknown or missing biz value matches no branch, so no picker is started and nothing
        // in this class finishes the activity.
        String biz = getIntent().getStringExtra(BIZ_KEY);
        limit = getIntent().getIntExtra(LIMIT,1);
        Utils.logV(biz);
        if (cutImgByPhoto.equals(biz)) {
            cutImgByPhoto();
        } else if (cutImgByLOCAL.equals(biz)) {
            cutImgByLocal(limit);
        } else if (takePhoto.equals(biz)) {
            takePhoto();
        } else if (takePhotoByLOCAL.equals(biz)) {
            takePhotoByLocal();
        } else if (takePhotoByLOCALCrop.equals(biz)) {
            takePhotoByLocal();
        }
        // Ensures the cloudbusiness/Temp/Img folder exists under external storage; createFolder
        // only logs failures and never throws.
        File localFile = new File(Environment.getExternalStorageDirectory().getPath(), "/cloudbusiness/Temp/Img/");
        createFolder(localFile);
        // Read after the picker is launched, which still precedes takeSuccess because results can
        // reach the activity only after onCreate returns.
        isUpImage = getIntent().getBooleanExtra("isUpImage",false);
    }

    /**
     * 创建文件夹
     * @param localFile
     */
    private void createFolder(File localFile) {
        if (!localFile.exists()) {
            try {
                //按照指定的路径创建文件夹
                if(localFile.mkdirs()) {
                    LogUtil.e("FileUtil", localFile.getAbsolutePath() + "----文件夹创建成功！");
                }else{
                    LogUtil.e("FileUtil", localFile.getAbsolutePath() + "----文件夹创建失败！");
                }
            } catch (Exception e) {
                LogUtil.e("FileUtil", localFile.getAbsolutePath() + "----文件夹创建失败---异常！");
                LogUtil.e("FileUtil", e.toString());
            }
        }
    }

    /**
     * 压缩和裁剪config
     */
    private CropOptions initCompressAndCropConfig() {
        initCompressConfig();
        CropOptions.Builder builder = new CropOptions.Builder();
        // Cropped output is 500 by 300 pixels, on top of the compression set by
        // initCompressConfig.
        builder.setOutputX(500).setOutputY(300);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * 压缩config
     */
    private void initCompressConfig() {
        //设置压缩规则：最大1024000字节，最大边长1024像素
        int maxSize = 1024000;
        int width = 1024;
        int height = 1024;
        // The ternary takes the longer side, so changing only one of width or height alters the
        // limit only if it becomes the larger one.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width >= height ? width : height)
                .enableQualityCompress(true).create();
        // Each starter calls this before launching its pick, so the config is already in place
        // when results arrive.
        getTakePhoto().onEnableCompress(config, true);
    }

    /**
     * 拍照获取一张图片并裁剪
     */
    private void cutImgByPhoto() {

        // Millisecond timestamps give each capture its own file name under
        // IConstant.fileImageFolder.
        File file = new File(IConstant.fileImageFolder + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(file);

        CropOptions cropOptions = initCompressAndCropConfig();

        getTakePhoto().onPickFromCaptureWithCrop(imageUri, cropOptions);
    }

    /**
     * 多图选择 裁剪
     */
    private void cutImgByLocal(int limit) {
        CropOptions cropOptions = initCompressAndCropConfig();
        getTakePhoto().onPickMultipleWithCrop(limit, cropOptions);
    }

    /**
     * 拍照
     */
    private void takePhoto() {

        File file = new File(IConstant.fileImageFolder + System.currentTimeMillis() + ".jpg");
        Uri imageUri = Uri.fromFile(file);
        initCompressConfig();
        getTakePhoto().onPickFromCapture(imageUri);
    }

    /**
     * 从相册中获取图片，最多limit张
     */
    private void takePhotoByLocal() {
        initCompressConfig();
        getTakePhoto().onPickMultiple(limit);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        final List<TImage> images = result.getImages();
        // Null or empty results are reported as RESULT_CANCELED with an empty "imgUrl" string
        // instead of a path list.
        if (images != null && images.size() > 0) {
            Intent intent = new Intent();
            ImagesPathList imagesPathList = new ImagesPathList();
            // The result extra carries the TImage list wrapped in the Serializable ImagesPathList
            // under the "imgUrl" key.
            imagesPathList.setPathList(images);
            intent.putExtra(imageIntentPathSuccess, imagesPathList);
            setResult(RESULT_OK, intent);
            // Only the first image is uploaded, even when several were picked.
            if(isUpImage)
                upImage(images.get(0).getCompressPath());
            // Copies the first compressed image to xintu.jpg in the image folder on a background
            // thread; finish() below does not wait for it, and an IOException is only printed.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        File file = new File(IConstant.fileImageFolder+"xintu.jpg");
                        FilesUtils.createFolder(file);
                        FilesUtils.copyFile(new File(images.get(0).getCompressPath()),file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra(imageIntentPathSuccess, "");
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Static, so one listener is shared by all instances and stays set until it is replaced.
     */
    public static ImageDataList imageDataList;
    private boolean isUpImage = false;
    private void upImage(String imgUrl) {
        // The listener is registered before uploadImage so the reply has a receiver. Its callback
        // hops to the UI thread via ApiManager.getComtext() and forwards the list to imageDataList
        // whatever isSuccess says.
        ApiManager.setOnImageDataListener(new ApiManager.ImageDataList() {
            @Override
            public void onImageData(final List<JsonImageData> imageList, boolean isSuccess) {

                ApiManager.getComtext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageDataList.onImageData(imageList);
                    }
                });
            }
        });
        ApiManager.uploadImage(imgUrl);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        Intent intent = new Intent();
        intent.putExtra(imageIntentPathFail, msg);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 上传图片监听器
     * @param imageDataListInterface
     */
    public static void setOnImageDataListener(ImageDataList imageDataListInterface) {
        imageDataList = imageDataListInterface;
    }

    @Override
    public void takeCancel() {
        // Finishing without setResult leaves the result as RESULT_CANCELED with no data, which
        // callers can tell apart from takeFail by the missing "msg" extra.
        super.takeCancel();
        finish();
    }

    /**
     * As a non-static inner class it keeps a reference to the enclosing activity, so serializing
     * it also reaches the activity.
     */
    public class ImagesPathList implements Serializable {
        private List<TImage> pathList = new ArrayList<>();

        public List<TImage> getPathList() {
            return pathList;
        }

        public void setPathList(List<TImage> pathList) {
            this.pathList = pathList;
        }
    }
}

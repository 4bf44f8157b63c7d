/*
 * Gets one image from the camera or the gallery, optionally crops it with UCrop, and uploads it.
 * onCreate picks the route from the BIZ_KEY extra and installs a listener that uploads the given
 * file and finishes. Camera shots return to onActivityResult under code 6001 and gallery picks to
 * takeSuccess. When the isUpImage extra is true, both go through startCropActivity first and come
 * back as UCrop.REQUEST_CROP to handleCropResult, which calls the same listener. The upload result
 * reaches ImageUtilsActivity.imageDataList on the UI thread.
 */
package com.zalrelio.xiaozhi.views.imageUtils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.kevin.crop.UCrop;
import com.zalrelio.xiaozhi.activitys.mine.certification.CertificationActivity;
import com.zalrelio.xiaozhi.entitys.gsonMode.JsonImageData;
import com.zalrelio.xiaozhi.utils.Utils;
import com.zalrelio.xiaozhi.utils.api.ApiManager;
import com.zalrelio.xiaozhi.views.FilesUtils;
import com.zalrelio.xiaozhi.views.IConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class ImageCropUtilsActivity extends TakePhotoActivity implements Serializable {

    /**
     * UCrop output target, cropImage.jpeg in the cache directory, set in onCreate; every crop
     * writes to this same file.
     */
    private Uri mDestinationUri;
    /**
     * Camera output file, shared by openCamera, onActivityResult and deleteTempPhotoFile.
     */
    private String mTempPhotoPath;
    //图片选择完成后的回调
    private CertificationActivity.OnPictureSelectedListener mOnPictureSelectedListener;
    //用于控制拍照或相册的 用于区分
    public static String BIZ_KEY = "biz";
    /**
     * Route values for BIZ_KEY, matched with equals; a missing or other value starts neither route
     * and installs no listener.
     */
    public static String takePhotoByLOCALCrop="takePhotoByLOCALCrop";//相册与拍照与裁剪
    public static  String cutImgByPhotoCrop="cutImgByPhotoCrop";//拍照与裁剪

    public static String imageIntentPathSuccess="imgUrl";//返回的读取到的图片的地址
    public static  String imageIntentPathFail="msg";

    //可选图片数量
    public static String LIMIT="LIMIT";
    //为true时先裁剪图片
    private boolean isUpImage=false;
    /**
     * Maximum number of gallery picks, from LIMIT, default 1; takeSuccess uses only the first
     * image.
     */
    int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获限Activity中传入的动作type
        Intent intent = getIntent();
        String biz=intent.getStringExtra(BIZ_KEY);
        limit=intent.getIntExtra(LIMIT,1);
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        // A timestamped name gives each camera shot its own file under fileImageFolder; a screen
        // recreated while the camera or gallery is open keeps its file and starts neither again.
        mTempPhotoPath = savedInstanceState != null ? savedInstanceState.getString("mTempPhotoPath")
                : IConstant.fileImageFolder + System.currentTimeMillis() + ".jpg";
        Utils.logV(biz);
        if(cutImgByPhotoCrop.equals(biz)){
            if (savedInstanceState == null) openCamera(6001,mTempPhotoPath);
            setOnPictureSelectedListener(new CertificationActivity.OnPictureSelectedListener() {
                @Override
                public void onPictureSelected(Uri fileUri, Bitmap bitmap) {
                    // getEncodedPath keeps escapes such as %20 for a space; Uri.decode restores
                    // them so upImage gets a plain file path.
                    String enUri = fileUri.getEncodedPath();
                    String url = Uri.decode(enUri);
                    Utils.logE("图片已经保存到:" + url);
                    Utils.logE("图片已经保存到:" + enUri);
                    upImage(url);
                    finish();
                }
            });
        }else if(takePhotoByLOCALCrop.equals(biz)){
            // Gallery route: opens a multi-pick for up to limit images.
            if (savedInstanceState == null) item_popupwindows_Photo();
            setOnPictureSelectedListener(new CertificationActivity.OnPictureSelectedListener() {
                @Override
                public void onPictureSelected(Uri fileUri, Bitmap bitmap) {
                    String enUri = fileUri.getEncodedPath();
                    String url = Uri.decode(enUri);
                    Utils.logE("图片已经保存到:" + url);
                    Utils.logE("图片已经保存到:" + enUri);
                    upImage(url);
                    finish();
                }
            });
        }
        // Reading this after the camera or gallery is started is enough, because it is only used
        // when their results come back, after onCreate returns.
        isUpImage=getIntent().getBooleanExtra("isUpImage",false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate so results after recreation still point at the file the camera
        // wrote.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }


    private void item_popupwindows_Photo() {
        cutImgByLocal(limit);
    }

    //相册回调
    @Override
    public void takeSuccess(TResult result) {//相册成功后会回调
        super.takeSuccess(result);
        List<TImage> imageList = result.getImages();//图片集合
        // biz is read again from the intent because onCreate keeps it only in a local variable.
        String biz = getIntent().getStringExtra(BIZ_KEY);
        // An empty or null pick list does nothing and the screen stays open.
        if (imageList != null && imageList.size() > 0) {
            if (takePhotoByLOCALCrop.equals(biz)) {//处理相册选取方式
                try {
                    // Uses the compressed copy of the first image; with isUpImage it goes to the
                    // cropper and returns via onActivityResult, otherwise it is uploaded and the
                    // screen closes.
                    if (isUpImage){
                        File file = new File(imageList.get(0).getCompressPath());
                        startCropActivity(Uri.fromFile(file));
                    }else {
                        upImage(imageList.get(0).getCompressPath());
                        finish();
                    }
                } catch (Exception e) {
                    // An exception is only printed, leaving the screen open.
                    e.printStackTrace();
                }

            }
        }
    }


    //    ====================弹出图库
    //相册批量处理（批量选取）
    private void cutImgByLocal(int limit) {
        // Compression is enabled before the pick so the returned images carry a compressed path.
        initCompressConfig();
        getTakePhoto().onPickMultiple(limit);//从相册选取
    }


    //    ==================裁剪
//压缩并裁剪,压缩与裁剪2选一
    private CropOptions initCompressAndCropConfig() {
        // Builds 500x300 crop options, the same 5:3 ratio startCropActivity uses, with the
        // library's own crop tool; calling it also enables compression.
        initCompressConfig();
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(500).setOutputY(300);//设置裁剪输出图片尺寸
        builder.setWithOwnCrop(true);//设置是否使用自带裁剪工具
        return builder.create();
    }


    //===============压缩处理
//只压缩，不裁剪
    private void initCompressConfig() {
        // Limits are 1024 * 1000 = 1,024,000 for size and 1200 for pixels, with quality
        // compression on.
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(1024 * 1000)//最大压缩
                .setMaxPixel(1200)//最大像素
                .enableQualityCompress(true)//质量压缩
                .create();
        getTakePhoto().onEnableCompress(config, true);
    }


    /**
     * 上传图片
     */
    private void upImage(String imgUrl) {
        // The upload starts before its listener is registered; the listener posts its work with
        // runOnUiThread on ApiManager.getComtext(), so that work runs on the main thread whichever
        // thread calls the listener.
        ApiManager.uploadImage(imgUrl);
        ApiManager.setOnImageDataListener(new ApiManager.ImageDataList() {
            @Override
            public void onImageData(List<JsonImageData> imageList, boolean isSuccess) {

                ApiManager.getComtext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If this callback throws, the exception is printed and finish is
                            // skipped.
                            ImageUtilsActivity.imageDataList.onImageData(imageList);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 开启相机拍照
     * */
    public void  openCamera(int requestCode,String tempPath){

        // Permission requests are asynchronous, and only one can be open at a time, so both are
        // asked for at once. On a first run the checks below still see them denied, so the toast
        // shows; onRequestPermissionsResult then starts the camera.
        if (ContextCompat.checkSelfPermission(ImageCropUtilsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ImageCropUtilsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请相机、存储权限
            ActivityCompat.requestPermissions(ImageCropUtilsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
            Toast.makeText(this,"请开启拍照、读取文件权限",Toast.LENGTH_SHORT).show();
        }else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this,"请开启拍照、读取文件权限",Toast.LENGTH_SHORT).show();
        }else {
            // The camera writes to tempPath through EXTRA_OUTPUT, with a URI from
            // FilesUtils.getUriForFile, so the photo is read from that file, not from returned
            // data.
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            File tempFile = new File(tempPath);
            try {
                // The empty file is created first and made writable by everyone; an IOException is
                // ignored and the camera still starts.
                tempFile.createNewFile();
                tempFile.setWritable(true, false);
            } catch (IOException e) {
            }
            getImageByCamera.putExtra("return-data", false);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, FilesUtils.getUriForFile(this, tempFile));
            getImageByCamera.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            getImageByCamera.putExtra("noFaceDetection", true);

            // Callers pass 6001, the code onActivityResult handles.
            startActivityForResult(getImageByCamera, requestCode);
        }



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The outcome is judged by checking both permissions again, not by grantResults or
        // requestCode.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: the camera starts now. Refused: this screen, which shows nothing, closes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openCamera(6001, mTempPhotoPath);
        } else {
            finish();
        }
    }

    /**
     * 把裁剪保存后的图片给予外界使用接口
     *
     * @param listener
     */
    public void setOnPictureSelectedListener(CertificationActivity.OnPictureSelectedListener listener) {
        // Replaces any earlier listener; onCreate sets one for each known route.
        mOnPictureSelectedListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed result, from the camera or the cropper, finishes the activity;
        // the cropper's error is shown first.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 6001: {

                    // The direct camera route passes a null bitmap; only the crop route decodes
                    // one.
                    Bitmap newBitmap = null;
                    File tempFile = new File(mTempPhotoPath);
                    // With isUpImage the photo is cropped first; otherwise the listener uploads
                    // the photo file as it is.
                    if (isUpImage) {
                        startCropActivity(Uri.fromFile(tempFile));
                    }else {
                        mOnPictureSelectedListener.onPictureSelected(Uri.fromFile(tempFile), newBitmap);
                    }

                    break;

                }
                case UCrop.REQUEST_CROP: {
                    handleCropResult(data);
                    break;
                }
                // Other request codes need nothing more here; super.onActivityResult has already
                // seen them.
                default:
                    break;
            }
        } else {
            if (resultCode == UCrop.RESULT_ERROR) {
                handleCropError(data);
            }
            finish();
        }
    }

    /**
     * 保存图片到指定路径
     *
     */
    public static Boolean bitmapToImage(Bitmap bitmap, String path) {
        // Writes bitmap as JPEG at quality 80 to path, creating the file first; returns false only
        // when the stream can't be opened, true otherwise.
        FileOutputStream fos = null;
        try {
            FilesUtils.createFile(path);
            fos = new FileOutputStream(path);
            // 第一个参数 图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is flushed and closed whether or not compress ran; close errors are only
            // printed.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void handleCropResult(Intent result) {
        // The camera temp file is no longer needed once the crop is saved to mDestinationUri.
        deleteTempPhotoFile();//获取完成之后删除拍照的临时文件
        final Uri resultUri = UCrop.getOutput(result);

        // The crop is decoded through MediaStore; if that fails, the listener still gets the URI
        // with a null bitmap. Without a URI or listener only a toast shows and the screen stays
        // open.
        if (resultUri != null && mOnPictureSelectedListener != null) {
            ContentResolver contentResolver = this.getContentResolver();

            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOnPictureSelectedListener.onPictureSelected(resultUri, bitmap);
        } else {
            Toast.makeText(ImageCropUtilsActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(Intent result) {
        // Called only for UCrop.RESULT_ERROR, before onActivityResult finishes; shows the
        // cropper's own message when it has one.
        deleteTempPhotoFile();//获取完成之后删除拍照的临时文件
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(ImageCropUtilsActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(ImageCropUtilsActivity.this, "无法剪切选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    private void deleteTempPhotoFile() {
        // Deletes only a plain file; on the gallery route, where no photo was taken, it does
        // nothing.
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    /**
     * Crops to 5:3, capped at the screen's size, into mDestinationUri using CropActivity; the
     * result returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri uri) {
        UCrop.of(uri, mDestinationUri)
                .withAspectRatio(5f, 3f)
                .withMaxResultSize(Utils.deviceWidth(this),Utils.deviceHeight(this))//最大图片
                .withTargetActivity(CropActivity.class)
                .start(ImageCropUtilsActivity.this);
    }

}

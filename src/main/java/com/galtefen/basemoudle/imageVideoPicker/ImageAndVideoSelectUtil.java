/*
 * Wraps the PictureSelector library to pick or shoot images, video or audio and, optionally, show
 * the picks in a grid RecyclerView. Two constructors bind a list and a RecyclerView and build a
 * GridImageAdapter whose add tile calls onAddPicClickListener; the third skips the grid and opens
 * the gallery or camera at once. onAddPicClickListener requests camera and storage permissions,
 * then starts PictureSelector for a result with request code CHOOSE_REQUEST. The host activity
 * must forward its onActivityResult here, which replaces mSelectList with the result, tells the
 * OnSelectedFinishListener and refreshes the adapter. mSelectList is the list shared by the
 * adapter, the preview click handler and the next picker launch.
 */
package com.galtefen.basemoudle.imageVideoPicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galtefen.basemoudle.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAndVideoSelectUtil {
    private Activity activity;

    /**
     * Media type passed to openGallery/openCamera; the full constructor takes it from type, the
     * other two fix it to PictureConfig.TYPE_IMAGE.
     */
    private int mChooseMode;
    private int mMaxSelectNum;
    private boolean mIsMultiple;
    private boolean mIsCamera;
    /**
     * Drives several crop options at once: crop on or off, circular dimmed layer, hidden crop
     * frame, and a 1:1 ratio instead of 16:9.
     */
    private boolean mIsCropCircle;
    private boolean mIsCompress;
    /**
     * Current selection, passed to the picker as preselected media and shown by the adapter;
     * onActivityResult reassigns it wholesale.
     */
    private List<LocalMedia> mSelectList;
    /**
     * Null when built by the constructor without a list, which therefore never calls
     * initRecyclerViewAdapter.
     */
    private RecyclerView mRecyclerView;
    private OnSelectedFinishListener mListener;
    private boolean mIsHighQuality;
    /**
     * Column count for the grid's FullyGridLayoutManager; the picker's own span count is fixed at
     * 4 separately.
     */
    private int mColumns;

    public ImageAndVideoSelectUtil(FragmentActivity activity, int type, int reserved, int maxSelectNum, boolean isMultiple,
                                   boolean isCamera, boolean isCropCircle, boolean isCompress, List<LocalMedia> selectList,
                                   RecyclerView recyclerView, boolean isHighQuality, int columns, OnSelectedFinishListener listener) {
        // All fields are set before initRecyclerViewAdapter runs because it reads mColumns,
        // mSelectList, mMaxSelectNum and mRecyclerView.
        this.activity = activity;
        this.mChooseMode = type;
        this.mMaxSelectNum = maxSelectNum;
        this.mIsMultiple = isMultiple;
        this.mIsCamera = isCamera;
        this.mIsCropCircle = isCropCircle;
        this.mIsCompress = isCompress;
        this.mSelectList = selectList;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        this.mIsHighQuality = isHighQuality;
        this.mColumns = columns;
        initRecyclerViewAdapter();
    }

    //不绑定列表，直接打开相册(type为1)或相机(type为0)
    public ImageAndVideoSelectUtil(Activity activity, int type, OnSelectedFinishListener listener) {
        this.activity = activity;
        this.mChooseMode = PictureConfig.TYPE_IMAGE;//图片
        this.mMaxSelectNum = 2;
        this.mIsMultiple = false;
        this.mIsCamera = true;
        this.mIsCropCircle = false;
        this.mIsCompress = true;
        this.mSelectList = new ArrayList<>();
        this.mListener = listener;
        this.mColumns = 5;
        // Launching from the constructor works because the onAddPicClickListener field initializer
        // has already run before this body; mRecyclerView and adapter stay null, and
        // mIsHighQuality stays false so video quality is 0.
        onAddPicClickListener.onAddPicClick(type);
    }

    public ImageAndVideoSelectUtil(FragmentActivity activity, int maxSelectNum, List<LocalMedia> selectList, RecyclerView recyclerView,
                                   int columns, OnSelectedFinishListener listener) {
        this.activity = activity;
        this.mChooseMode = PictureConfig.TYPE_IMAGE;//图片
        this.mMaxSelectNum = maxSelectNum;
        // Example: maxSelectNum 1 gives single selection mode; 9 gives multiple mode with up to 9
        // items.
        this.mIsMultiple = (mMaxSelectNum > 1);
        this.mIsCamera = true;
        this.mIsCropCircle = false;
        this.mIsCompress = true;
        this.mSelectList = selectList;
        this.mRecyclerView = recyclerView;
        this.mListener = listener;
        this.mColumns = columns;
        initRecyclerViewAdapter();
    }

    // 返回可用的图片路径：优先压缩路径，其次裁剪路径，最后原图路径
    public static String getImagePath(LocalMedia media) {
        if (media == null) {
            return "";
        }
        // Only the compressed and cropped paths are checked with isImageFile; the original path is
        // returned unchecked. Example: compress path null and cut path pointing to an undecodable
        // file, so media.getPath() is returned.
        String path = media.getCompressPath();
        if (!isImageFile(path)) { // 如果压缩图片路径不可用，尝试使用裁剪图片路径
            path = media.getCutPath();
        }
        if (!isImageFile(path)) { // 如果裁剪图片路径不可用，取原图片路径
            path = media.getPath();
        }
        return path;
    }

    /*
    判断本地路径是否为可解码的图片，不可用于网络图片。
     */
    public static boolean isImageFile(String url) {
        if (url == null) return false;

        // Null, any path ending in the character 0, and any string starting with content (such as
        // a content URI) are rejected without touching the file system.
        if (url.endsWith("0")) {
            return false;
        } else if (url.startsWith("content")) {
            return false;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads just the header and allocates no pixels; when the file is
            // missing or not an image BitmapFactory leaves outWidth at -1, which is what the
            // return tests.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(url, options);
            return options.outWidth != -1;
        }
    }

    /**
     * Requires a non-null mRecyclerView, so only the constructors that take one call this; the
     * adapter's add tile is wired to onAddPicClickListener, which opens the picker.
     */
    public void initRecyclerViewAdapter() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(activity, mColumns, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(activity, onAddPicClickListener);
        adapter.setList(mSelectList);
        adapter.setSelectMax(mMaxSelectNum);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The guard covers an empty list since position indexes mSelectList directly;
                // pictureToVideo classifies the MIME type, and values other than 1, 2 or 3 fall
                // through the switch with no preview.
                if (mSelectList.size() > 0) {
                    LocalMedia media = mSelectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(activity).externalPicturePreview(position, mSelectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(activity).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(activity).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The same string is returned whether or not mkdirs created the directory; mkdirs returns
     * false when it already exists.
     */
    private String getCompressPath() {
        String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/PictureSelector/image/";
        File file = new File(compressPath);
        if (file.mkdirs()) {
            return compressPath;
        }
        return compressPath;
    }

    /**
     * Must be called from the host activity's onActivityResult; a non-OK result (such as a
     * cancelled picker) or another request code is ignored and leaves mSelectList as it was.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            mSelectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
            if (mListener != null)
                mListener.onSelected(mSelectList);
            // The listener sees the new list before the grid refreshes; without a bound grid the
            // adapter is null and only the listener is told. Since mSelectList is reassigned
            // rather than filled, the list object passed to the constructor no longer tracks the
            // selection.
            if (adapter != null && mSelectList != null) {
                adapter.setList(mSelectList);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Null until initRecyclerViewAdapter runs, and stays null for the constructor that opens the
     * picker directly.
     */
    private GridImageAdapter adapter;

    /**
     * Shared launch path for the grid's add tile and the direct-open constructor; as a field
     * initializer it exists before any constructor body runs.
     */
    private GridImageAdapter.OnAddPicClickListener onAddPicClickListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick(int type) {//type 1相册，0拍照
            // All three permissions are requested together; RxPermissions emits true only when
            // every one is granted, and on denial nothing is launched and no result callback
            // follows.
            RxPermissions rxPermission = new RxPermissions(activity);
            rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) {
                    if (granted) {
                        //type 1相册，0拍照
                        if (type == 1) {
                            // Gallery mode: crop and compression follow mIsCropCircle and
                            // mIsCompress, and the crop ratio is 1:1 in circle mode or 16:9
                            // otherwise; the result returns through onActivityResult with
                            // CHOOSE_REQUEST.
                            PictureSelector.create(activity)
                                    .openGallery(mChooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .theme(R.style.picture_default_style)// 主题样式设置
                                    .selectionMode(mIsMultiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                    .maxSelectNum(mMaxSelectNum)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .imageSpanCount(4)// 每行显示个数
                                    .previewImage(true)// 是否可预览图片
                                    .previewVideo(true)// 是否可预览视频
                                    .enablePreviewAudio(true) // 是否可播放音频
                                    .isCamera(mIsCamera)// 是否显示拍照按钮
                                    .isZoomAnim(true)// 图片列表点击 缩放效果
                                    .enableCrop(mIsCropCircle)// 是否裁剪
                                    .compress(mIsCompress)// 是否压缩
                                    .synOrAsy(true)//同步true或异步false 压缩
                                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                    .withAspectRatio(mIsCropCircle ? 1 : 16, mIsCropCircle ? 1 : 9)// 裁剪比例
                                    .isGif(true)// 是否显示gif图片
                                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                                    .circleDimmedLayer(mIsCropCircle)// 是否圆形裁剪
                                    .showCropFrame(!mIsCropCircle)// 是否显示裁剪外框
                                    .showCropGrid(false)// 是否显示裁剪矩形网格
                                    .openClickSound(false)// 是否开启点击声音
                                    .selectionMedia(mSelectList)// 是否传入已选图片
                                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                    .videoQuality(mIsHighQuality ? 1 : 0)//视频录制质量 0 or 1
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                        // Camera mode uses the same settings except a fixed crop frame, plain
                        // preview swiping and no explicit ratio; type values other than 0 and 1
                        // launch nothing.
                        if (type == 0) {
                            PictureSelector.create(activity)
                                    .openCamera(mChooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                    .theme(R.style.picture_default_style)// 主题样式设置
                                    .maxSelectNum(mMaxSelectNum)// 最大图片选择数量
                                    .minSelectNum(1)// 最小选择数量
                                    .selectionMode(mIsMultiple ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                                    .previewImage(true)// 是否可预览图片
                                    .previewVideo(true)// 是否可预览视频
                                    .enablePreviewAudio(true) // 是否可播放音频
                                    .isCamera(mIsCamera)// 是否显示拍照按钮
                                    .enableCrop(mIsCropCircle)// 是否裁剪
                                    .compress(mIsCompress)// 是否压缩
                                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                    .isGif(true)// 是否显示gif图片
                                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                                    .circleDimmedLayer(mIsCropCircle)// 是否圆形裁剪
                                    .showCropFrame(!mIsCropCircle)// 是否显示裁剪外框
                                    .showCropGrid(false)// 是否显示裁剪矩形网格
                                    .openClickSound(false)// 是否开启点击声音
                                    .selectionMedia(mSelectList)// 是否传入已选图片
                                    .previewEggs(false)// 预览图片时 是否增强左右滑动图片体验
                                    .minimumCompressSize(100)// 小于多少kb的图片不压缩
                                    .videoQuality(mIsHighQuality ? 1 : 0)//视频录制质量 0 or 1
                                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                        }
                    }
                }
            });
        }
    };

}

package huawei.ilearning.apps.circle.listener;

/**
 * 选择图片的方式：拍照或从相册选择，由底部弹出框回调
 */
public interface PhotoPickListener {

    /**
     * 拍照，照片存为fileName
     */
    void openCamera(String fileName);

    /**
     * 从相册选择
     */
    void openAlbum();
}

/*
 * Decodes avatar images whose HTTP body is a JSON object carrying the picture as Base64, and hands
 * every other URI to the standard Universal Image Loader decoder. For avatar URIs the stream is
 * opened, rewound after the size probe, read fully as text and parsed as JSON. The "imageKey"
 * field is Base64-decoded and turned into a Bitmap. The bitmap is subsampled to the requested
 * size.
 */
package com.huawei.it.ilearning.libray.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.nostra13.universalimageloader.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解码从W3获取的，结果为Base64的图片
 */
public class W3HeaderDecode extends BaseImageDecoder {

    public W3HeaderDecode(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    @Override
    public Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException {
        Bitmap bitmap = null;
        String originalImageUri = imageDecodingInfo.getOriginalImageUri();
        // Only URIs containing this service path take the JSON route; all others skip straight to
        // the default decode below.
        if (originalImageUri.contains("/ilearningmobile/services/imobile/commonService/commonService/getImageService?"))//获取头像
        {
            InputStream imageStream = null;
            try {
                imageStream = getImageStream(imageDecodingInfo);
                if (imageStream == null) {
                    L.e("No stream for image [%s]", imageDecodingInfo.getImageKey());
                    return null;
                }
                try {
                    BaseImageDecoder.ImageFileInfo imageInfo = defineImageSizeAndRotation(imageStream, imageDecodingInfo);
                    // The size probe has already read from the stream, so it must be rewound or
                    // reopened before the whole body is read as text.
                    imageStream = resetStream(imageStream, imageDecodingInfo);
                    String imageResult = imageResult(imageStream);

                    // An empty body or the literal text "null" returns null at once, without
                    // trying the default decoder, unlike a parse failure.
                    if (imageResult == null || imageResult.isEmpty() || "null".equalsIgnoreCase(imageResult)) {
                        imageStream.close();
                        L.e("Result is empty No stream for image [%s]", imageDecodingInfo.getImageKey());
                        return null;
                    }
                    JSONObject jsonObject = new JSONObject(imageResult);
                    // Despite its name, this field holds the Base64-encoded image bytes, not a
                    // cache key.
                    String imageKey = jsonObject.optString("imageKey");
                    byte[] data = Base64.decode(imageKey.getBytes(Charset.defaultCharset()), Base64.DEFAULT);
                    // Options come from the size of the decoded Base64 image and the target size, so
                    // large images are subsampled while decoding.
                    BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
                    boundsOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, boundsOptions);
                    ImageSize decodedSize = new ImageSize(boundsOptions.outWidth, boundsOptions.outHeight);
                    // The bounds pass above leaves the real width and height in outWidth and
                    // outHeight without allocating pixels. Those dimensions drive the sample size
                    // chosen here.
                    BitmapFactory.Options decodingOptions = prepareDecodingOptions(decodedSize, imageDecodingInfo);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodingOptions);
                    return bitmap;
                } catch (JSONException pE) {
                    L.e(" JSONException e " + pE.toString());
                } finally {
                    IoUtils.closeSilently(imageStream);
                }
            } catch (Exception e) {
                // Any other failure, including a bad Base64 string, is also logged and falls
                // through to the default decoder.
                L.e(" JSONException e " + e.toString());
            } finally {
                // The stream may already have been closed by the inner finally; a second close is
                // tolerated and its errors are ignored.
                if (imageStream != null) {
                    try {
                        imageStream.close();
                    } catch (Exception io) {
                    }
                }
            }
        }
        // 非头像地址或解析失败时使用默认解码
        return super.decode(imageDecodingInfo);
    }


    /**
     * Reads the whole stream as text in the platform default charset. It joins the lines with
     * their terminators dropped, which leaves JSON intact. On an IOException it returns "", which
     * decode treats as an empty result.
     */
    private String imageResult(InputStream imageStream) {
        StringBuffer result = new StringBuffer();
        try {
            // 构造一个BufferedReader类来读取流
            BufferedReader br = new BufferedReader(new InputStreamReader(imageStream));
            String strCurrentLine;
            while ((strCurrentLine = br.readLine()) != null) {
                result.append(strCurrentLine);
            }
        } catch (IOException e) {
            L.e("No stream for image ");
            return "";
        }
        return result.toString();
    }
}

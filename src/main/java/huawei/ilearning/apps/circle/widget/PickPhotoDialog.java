/*
 * Bottom sheet offering two ways to get a photo. The first item (camera) checks that the SD card
 * is mounted and has room, creates the photo directory and hands a timestamped file name to the
 * PhotoPickListener. The second item (album) asks the listener to open the album. Either choice
 * dismisses the dialog.
 */
package huawei.ilearning.apps.circle.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.utils.SdCardManager;
import com.huawei.it.ilearning.android.R;

import huawei.ilearning.apps.circle.listener.PhotoPickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PickPhotoDialog extends BottomDialog implements android.view.View.OnClickListener
{
	/** 打开相机 */
	private TextView openCamera;

	/** 打开相册 */
	private TextView openAlbum;

	/** 打开或拍照结果回调 */
	private PhotoPickListener photoPick;

	public PickPhotoDialog(Context context, PhotoPickListener photoPick)
	{
		super(context);
		this.photoPick = photoPick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initViews();
	}

	private void initViews()
	{
		// The second text item of the base dialog becomes the album entry and the first becomes
		// the camera entry; both items and view_line are then shown.
		openAlbum=getTxtTwo();
		openAlbum.setText(R.string.l_choose_from_album);
		
		openCamera = getTxtOne();
		openCamera.setText(R.string.l_camera);
		
		openCamera.setVisibility(View.VISIBLE);
		view_line.setVisibility(View.VISIBLE);
		openAlbum.setVisibility(View.VISIBLE);
	}

	@Override
	protected void clickBtnOne()
	{
		super.clickBtnTwo();
		// A failed check only dismisses the dialog; checkSDCard has already shown a toast with the
		// reason, and the listener is not called.
		if (!checkSDCard())
		{
			this.dismiss();
		}
		else
		{
			// The photo directory is created before the listener receives the name, so the folder
			// for the capture exists when the camera opens.
			SdCardManager.PHOTO_DIR.mkdirs();
			String fileName = getPhotoFileName();
			photoPick.openCamera(fileName);
			this.dismiss();
		}
	}

	@Override
	protected void clickBtnTwo()
	{
		super.clickBtnOne();
		photoPick.openAlbum();
		this.dismiss();
	}

	/**
	 * check sdcard before opening the camera
	 * 
	 * @return true if the sdcard is mounted and has enough space
	 */
	private boolean checkSDCard()
	{
		boolean result = false;
		// Mount is checked before free space, so at most one toast appears, and with no card the
		// size check never runs.
		if (!SdCardManager.checkSDCardMount())
		{
			Toast.makeText(this.mContext, R.string.l_no_sd_card, Toast.LENGTH_LONG).show();
		}
		else if (!SdCardManager.checkSDCardAvailableSize())
		{
			Toast.makeText(this.mContext, R.string.l_sd_card_memory_short, Toast.LENGTH_LONG).show();
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * get photo file name by current time
	 * 
	 * @return file name
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName()
	{
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so the name is IMG_ followed by year, month, day, an
		// underscore, hours (24-hour clock), minutes and seconds in the default time zone, then
		// .jpg; two captures in the same second get the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

}

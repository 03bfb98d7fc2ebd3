/*
 * Base activity that wires a shared header bar to overridable click hooks and loads list data
 * either from a server request or from a local table cache. Calling setContentView triggers view
 * injection, then initData, then loadData(1), so subclasses fill those hooks instead of overriding
 * onCreate. Header helpers look up fixed view ids and do nothing when the current layout lacks
 * them. queryListDateForCache chooses between cache and server using a timestamp kept in shared
 * preferences under the subclass's simple name, and it delivers both outcomes to the same
 * listener.
 */
package huawei.ilearning.apps;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.engine.db.sqlite.Selector;
import com.huawei.it.ilearning.engine.util.BeanUtils;
import com.huawei.it.ilearning.engine.util.IOUtils;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.view.IOCUtils;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;
import com.huawei.it.university.R;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends BaseActivity
{
	/**
	 * Picks the staleness window in queryListDateForCache: 30 minutes while true, 30 seconds
	 * otherwise.
	 */
	protected boolean isFirstQuery = true;

	public static final boolean DEVELOPER_MODE = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);

		// Injection must run before initData so that annotated view fields are already set when
		// subclass code first touches them.
		IOCUtils.inject(this);

		initData();

		loadData(1);
	}
	
	public void initData()
	{
	}

	public void loadData(int m)
	{
	}

	public void openHeaderLeftBtn()
	{
		openHeaderLeftBtn(R.drawable.bt_back);
	}

	public Button openHeaderLeftBtn(int imgResId)
	{
		// Returns null when the layout has no left header button, so callers must check the
		// result.
		Button ib = (Button) findViewById(com.huawei.it.ilearning.android.R.id.header_left_btn);
		if (ib == null)
		{
			return null;
		}
		ib.setVisibility(View.VISIBLE);
		ib.setBackgroundResource(imgResId);
		LinearLayout ll_back = (LinearLayout) findViewById(com.huawei.it.ilearning.android.R.id.ll_back);
		// Both the surrounding container and the button itself route to onLeftBtnClick, which
		// widens the tap area; the default handler performs a back press.
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				onLeftBtnClick();
			}
		});
		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				onLeftBtnClick();
			}
		});

		return ib;
	}

	protected void onLeftBtnClick()
	{
		this.onBackPressed();
	}

	protected void onRightBtnClick()
	{
	}

	@Deprecated
	public void openHeaderRightBtn(String text, int imgResId)
	{
		// A nonzero image id selects the image button; otherwise the text button is shown.
		if (imgResId != 0)
		{
			ImageButton imgbtn = (ImageButton) findViewById(com.huawei.it.ilearning.android.R.id.header_right_imgbtn);
			if (imgbtn != null)
			{
				imgbtn.setVisibility(View.VISIBLE);
				imgbtn.setImageResource(imgResId);
				imgbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						onRightBtnClick();
					}
				});
			}
		}
		else
		{
			Button btn = (Button) findViewById(com.huawei.it.ilearning.android.R.id.header_right_btn);
			if (btn != null)
			{
				btn.setVisibility(View.VISIBLE);
				if (text != null && !"".equals(text) || imgResId == 0)
				{
					btn.setText(text);
				}
				else
				{
					btn.setBackgroundResource(imgResId);
				}
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						onRightBtnClick();
					}
				});
			}
		}

	}

	/**
	 * @param text
	 * @param strBgResId 背景图片
	 * @param imgResId
	 */
	public void openHeaderRightBtn(String text, int strBgResId, int imgResId)
	{
		// The whole right header frame forwards taps to onRightBtnClick, in addition to whichever
		// button is made visible below.
		findViewById(com.huawei.it.ilearning.android.R.id.frm_head_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				onRightBtnClick();
			}
		});

		// A nonzero image id shows the image button and leaves the text button untouched; zero
		// falls through to the text button, whose background changes only when strBgResId is
		// nonzero.
		if (imgResId != 0)
		{
			ImageButton imgbtn = (ImageButton) findViewById(com.huawei.it.ilearning.android.R.id.header_right_imgbtn);
			if (imgbtn != null)
			{
				imgbtn.setVisibility(View.VISIBLE);
				imgbtn.setImageResource(imgResId);
				imgbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						onRightBtnClick();
					}
				});
			}
		}
		else
		{
			Button btn = (Button) findViewById(com.huawei.it.ilearning.android.R.id.header_right_btn);
			if (btn != null)
			{
				btn.setVisibility(View.VISIBLE);
				if (text != null || !"".equals(text))
				{
					btn.setText(text);
					if (strBgResId != 0)
					{
						btn.setBackgroundResource(strBgResId);
					}
				}
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						onRightBtnClick();
					}
				});
			}
		}
	}

	/**
	 * @param strId 字符ID
	 * @param strBgResId 背景图片
	 */
	public void openHeaderRightBtn(int strId, int strBgResId)
	{
		// Passes 0 as the image id, so this overload always takes the text-button path.
		openHeaderRightBtn(strId, strBgResId, 0);
	}

	public void openHeaderRightBtn(int imgResId)
	{
		// Null text with a nonzero image id takes the image-button path.
		openHeaderRightBtn(null, 0, imgResId);
	}
	
	/**
	 * @param strId 字符ID
	 * @param strBgResId 背景图片
	 * @param imgResId
	 */
	public void openHeaderRightBtn(int strId, int strBgResId, int imgResId)
	{
		openHeaderRightBtn(getStringRes(strId), strBgResId, imgResId);
	}

	/**
	 * @param coId
	 */
	public void setHeaderRightBtnColor(int coId)
	{
		Button bt = (Button) findViewById(com.huawei.it.ilearning.android.R.id.header_right_btn);
		if (bt != null)
		{
			// setTextColor takes a color value, not a resource id, so callers resolve colors
			// before passing them.
			bt.setTextColor(coId);
		}
	}

	public void setTitle(String text)
	{
		TextView tv = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.header_title);
		if (tv != null)
		{
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	@Override
	public void setTitle(int id)
	{
		setTitle(getStringRes(id));
	}

	public void setTitleColors(int coId)
	{
		TextView tv = (TextView) findViewById(com.huawei.it.ilearning.android.R.id.header_title);
		if (tv != null)
		{
			tv.setTextColor(coId);
		}
	}

	/**
	 * 标题栏分隔线控制，isHR 为 1 时隐藏分隔线
	 * @param isHR
	 */
	public void setTopBottomLineColor(int isHR)
	{
		// Only the value 1 hides the divider; any other value leaves it as it is.
		if (isHR == 1)
		{
			View v = findViewById(R.id.cut_view);
			if (v != null)
			{
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 改变标题栏颜色
	 * @param isHR
	 * @param color
	 */
	public void setTopColor(int isHR, int color)
	{
		// Only the value 2 applies the color; other values leave the header background untouched.
		if (isHR == 2)
		{
			RelativeLayout header_content_layout = (RelativeLayout) findViewById(com.huawei.it.ilearning.android.R.id.header_content_layout);
			if (header_content_layout != null)
			{
				header_content_layout.setBackgroundColor(color);
			}
		}
	}

	/**
	 * Any lookup failure, such as an unknown id, yields an empty string instead of an exception,
	 * so setTitle and the header button overloads show blank text.
	 */
	public String getStringRes(int id)
	{
		String s = "";
		try
		{
			s = getResources().getString(id);
		}
		catch (Exception e)
		{

		}
		return s;
	}
	
	protected <T> void queryListDateForCache(StringCallbackListener callbackListener, String shortUrl, final T t,
			Object... params) throws Exception
	{
		// The cache timestamp key is the concrete subclass's simple name, so each screen class
		// keeps its own freshness record.
		String spName = this.getClass().getSimpleName();
		boolean isNeedGetDateFromServer = false;
		Cursor c = null;
		try
		{
			c = BaseService.findAllForCursor(this, Selector.from(t.getClass()));
			// An empty or missing cache table always forces a server request.
			if (c != null && c.getCount() > 0)
			{
				long lastTime = SharedPreferencesUtil.getLong(this, spName);
				long currentTime = System.currentTimeMillis();
				if (isFirstQuery)
				{
					// Example: if the timestamp was written 20 minutes ago, the first query reads
					// the cache. A later query goes to the server, because 20 minutes exceeds 30
					// seconds.
					if (currentTime - lastTime > 1000 * 60 * 30)
					{
						isNeedGetDateFromServer = true;
					}

				}
				else
				{
					if (currentTime - lastTime > 1000 * 30)
					{
						isNeedGetDateFromServer = true;
					}
				}
			}
			else
			{
				isNeedGetDateFromServer = true;
			}

			if (isNeedGetDateFromServer)
			{
				BaseService.execWithParams(this, shortUrl, callbackListener, params);
			}
			else
			{
				//从数据库里读取数据
				final List<T> list = new ArrayList<T>();
				// Reads at most the first 10 cached rows and converts each one with
				// BeanUtils.cursonToBean.
				for (int i = 0; c.moveToNext() && i < 10; i++)
				{
					list.add((T) BeanUtils.cursonToBean(c, t));
				}
				// The cached rows are wrapped in a success-shaped result (flag 1, page 1) and
				// serialized to JSON, so the caller's listener parses cached and server data the
				// same way; the msg from this inner request is ignored.
				BaseService.execTestWithParams(null, BaseFragmentActivity.this, shortUrl,
						new StringCallbackListener(callbackListener) {

							@Override
							public void onComplete(int errorCode, String msg)
							{
								//转换成json串
								ResultEntity re = new ResultEntity();
								re.flag = 1;
								re.flagMsg = "success";
								re.currentPage = 1;
								re.items = JSONUtils.toJSON(list);
								callbackListener.onComplete(errorCode, JSONUtils.toJSON(re));
							}
						}, params);
			}
		}
		finally
		{
			// Closes the cursor on every path, including the server branch and exceptions.
			IOUtils.closeQuietly(c);
		}
	}

}

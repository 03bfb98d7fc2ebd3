/*
 * Base fragment for paged lists that serves the first page from a local table when that table was
 * written recently, and otherwise requests the server on a background thread.
 * queryListDateForCache reads the cache and chooses a source. getDataFromDB wraps cached rows as a
 * success response marked isFromDB. insertFirstPageDatasToDB replaces the cached first page with
 * fresh server items and then records a write timestamp and page count in shared preferences.
 * Those preference entries are keyed by getSPName. mFirstQueryFlag is cleared after the first
 * query and switches which freshness rule applies.
 */
package huawei.ilearning.apps;

import android.content.Context;
import android.os.Bundle;

import com.huawei.it.ilearning.android.activity.BaseFragment;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.engine.util.JSONUtils;
import com.huawei.it.ilearning.engine.util.LogUtils;
import com.huawei.it.ilearning.engine.util.ThreadUtils;
import com.huawei.it.ilearning.libray.app.Session;
import com.huawei.it.ilearning.libray.http.BaseService;
import com.huawei.it.ilearning.libray.http.entity.BaseRequestEntity;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.StringCallbackListener;
import com.huawei.it.ilearning.libray.utils.SharedPreferencesUtil;

import huawei.ilearning.service.app.entity.ResultType;

import java.util.Collections;
import java.util.List;

public abstract class BasicFragment extends BaseFragment
{
	public static final int PAGE_SIZE = 20;
	/**
	 * True until the first cached query finishes or loadDataForOut runs; while it is set, the
	 * first page is always requested from the server.
	 */
	protected boolean mFirstQueryFlag = true;
	protected String currentUserAccount;
	protected boolean isSelectedWhenInit;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		currentUserAccount = Session.getSession().getUserInfo().getW3HuaweiAccount();
	}

	public abstract void initData();
	public abstract void loadData(int m);
	
	public void loadDataForOut()
	{
		// Prevents a reload when the fragment is shown again; only the first call loads page 0.
		if(mFirstQueryFlag)
		{
			loadData(0);
			mFirstQueryFlag = false;
		}
	}
	
	public void setSelectedWhenInit(boolean isSelectedWhenInit)
	{
		this.isSelectedWhenInit = isSelectedWhenInit;
	}
	
	protected <T> void queryListDateForCache(final StringCallbackListener callbackListener, final int requestCode,
			final String shortUrl, final Class<? extends BaseRequestEntity> clz, final boolean isFirstPage,
			final Object... params)
	{
		queryListDateForCache(null, null, callbackListener, requestCode, shortUrl, clz, isFirstPage, params);
	}

	protected <T> void queryListDateForCache(final String[] columns, final String[] columnValues,
			final StringCallbackListener callbackListener, final int requestCode, final String shortUrl,
			final Class<? extends BaseRequestEntity> clz, final boolean isFirstPage, final Object... params)
	{
		// The whole decision runs off the calling thread via ThreadUtils.execute, and it quits if
		// the fragment is no longer attached to an activity.
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run()
			{
				final Context context = getActivity();
				if (context == null)
					return;

				final String spName = getSPName();
				final long lastTime = SharedPreferencesUtil.getLong(context, spName);
				final long currentTime = System.currentTimeMillis();
				DBUtil dbUtil = null;
				try
				{
					// Pages after the first are never cached, so they skip the database entirely.
					if (!isFirstPage) //非第一页直接走服务器请求
					{
						BaseService.execWithParams(context, requestCode, shortUrl, callbackListener, params);
						return;
					}
					dbUtil = new DBUtil(getActivity(), clz);
					dbUtil.open();
					List<T> listT = null;
					// When columns are given, only rows matching those column values are read,
					// which lets one table hold several filtered lists.
					if (columns != null && columns.length > 0)
					{
						listT = (List<T>) dbUtil.queryByColumns(columns, columnValues);
					}
					else
					{
						listT = (List<T>) dbUtil.queryAll();
					}
					//从数据库里读取数据
					if (listT != null && listT.size() > 0)
					{
						// Example: a later query 10 seconds after the last write reads the cache,
						// and one 20 seconds after goes to the server, because 20000 exceeds 15000
						// ms.
						if (!mFirstQueryFlag)
						{
							if (currentTime - lastTime > 15000L)
							{
								getDataFromServer(context, requestCode, shortUrl, callbackListener, params);
							}
							else
							{
								getDataFromDB(context, listT, callbackListener, shortUrl, requestCode, params);
							}
						}
						else
						{
							// 首次查询始终请求服务器
							if (currentTime - lastTime > setRequestTimeLimit() || mFirstQueryFlag)
							{
								getDataFromServer(context, requestCode, shortUrl, callbackListener, params);
							}
							else
							{
								getDataFromDB(context, listT, callbackListener, shortUrl, requestCode, params);
							}
						}
					}
					else
					{
						BaseService.execWithParams(context, requestCode, shortUrl, callbackListener, params);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
					LogUtils.e(e.getMessage());
				}
				finally
				{
					// Cleared even when the query throws, so the next call uses the 15-second
					// rule.
					mFirstQueryFlag = false;
					if (dbUtil != null)
					{
						dbUtil.close();
					}
				}
			}
		});

	}
	
	/**
	 * Default staleness limit of 30 minutes in milliseconds, compared only in the first-query
	 * branch; subclasses override it.
	 */
	protected long setRequestTimeLimit()
	{
		return 1800000L;
	}
	
	private <T> void getDataFromDB(final Context context, final List<T> list,
			final StringCallbackListener callbackListener, final String shortUrl, final int requestCode,
			final Object... params) throws Exception
	{
		BaseService.execTestWithParams(null, context, shortUrl, new StringCallbackListener(callbackListener) {

			@Override
			public void onComplete(final int r, final int errorCode, final String msg)
			{
				ResultEntity re = new ResultEntity();
				re.flag = 1;
				re.flagMsg = "success";
				re.currentPage = 1;
				// isFromDB tells insertFirstPageDatasToDB not to write these items back into the
				// cache.
				re.isFromDB = true;
				re.items = JSONUtils.toJSON(list);

				// 读取缓存的总页数
				int totalP = SharedPreferencesUtil.getInt(context, getSPName() + "_totalPage");
				re.totalPage = totalP;

				String rejson = JSONUtils.toJSON(re);
				// Delivered through the wrapped listener with the original request code and the
				// success code, so it arrives like a successful server reply; isFromDB is the
				// marker that sets it apart.
				super.onComplete(requestCode, ResultType.SERVER_RESPONSE_SUCCESS.code, rejson);
			}
		}, params);
	}
	
	/**
	 * 该方法用向服务器请求数据
	 * @param context
	 * @param requestCode
	 * @param shortUrl
	 * @param callbackListener
	 * @param params
	 * @throws Exception
	 */
	private void getDataFromServer(final Context context, final int requestCode, final String shortUrl,
			final StringCallbackListener callbackListener, final Object... params) throws Exception
	{
		BaseService.execWithParams(context, requestCode, shortUrl, callbackListener, params);
	}
	
	public <T> void insertFirstPageDatasToDB(final List<T> data,
			final Class<? extends BaseRequestEntity> clz, final ResultEntity re, final boolean firstPage)
	{
		insertFirstPageDatasToDB(null, null, data, clz, re, firstPage);
	}

	public <T> void insertFirstPageDatasToDB(final String[] columns, final String[] columnValues, final List<T> data,
			final Class<? extends BaseRequestEntity> clz, final ResultEntity re, final boolean firstPage)
	{
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run()
			{
				// Empty or missing data leaves the old cache and its timestamp in place.
				if (re == null || data == null || data.size() == 0)
					return;
				//如果查询的是数据库的缓存，则不再操作数据库
				if (re.isFromDB || !firstPage)
				{
					return;
				}

				DBUtil dbUtil = null;
				try
				{
					dbUtil = new DBUtil(mContext, clz);
					dbUtil.setFieldAccessible();
					dbUtil.open(true);
					if (columns != null && columns.length > 0)
					{
						// Filtered deletes use the first two column/value pairs, so columns and
						// columnValues each need at least two entries here.
						dbUtil.delete(columns[0] + "=" + columnValues[0] + " and " + columns[1] + "=" + columnValues[1]);
					}
					else
					{
						dbUtil.deleteAll();
					}
					// Reverses the caller's list in place before inserting, so the last item is
					// inserted first.
					Collections.reverse(data);
					for (T t : data)
					{
						dbUtil.insert(t);
					}
				}
				catch (Exception e)
				{
					// Errors are only logged. The timestamp and page count are then not written,
					// so a failed insert does not leave a cache that counts as fresh.
					LogUtil.e(e.toString());
					return;
				}
				finally
				{
					if (dbUtil != null)
					{
						dbUtil.close();
					}
				}

				//记录当前时间
				SharedPreferencesUtil.putLong(mContext, getSPName(), System.currentTimeMillis());

				//记录总的页数
				SharedPreferencesUtil.putInt(mContext, getSPName() + "_totalPage", re.totalPage);
			}
		});
	}
	
	/**
	 * One key per concrete subclass; every instance of the same class shares the cached timestamp
	 * and page count.
	 */
	protected String getSPName()
	{
		return this.getClass().getSimpleName();
	}

	public void refreshAndCleanData(PullToRefreshView refreshView)
	{
		// Zeroing the timestamp makes the data look stale: a later query computes currentTime
		// minus 0, which is far above 15 seconds, and so requests the server.
		SharedPreferencesUtil.putLong(mContext, getSPName(), 0);
		refreshView.executeRefresh();
	}
	
}

/*
 * Backs a list of light apps in which each row shows up to four icons, and the first cell is
 * always a built-in vote tool. Each icon carries its LightApp as a view tag. HTML5 apps bind their
 * progress view to the shared LightAppDownloadManager, while native apps record their holder by id
 * for a simulated progress animation. A tap opens the vote screen or the app; an HTML5 app not yet
 * on disk is downloaded first and opened by a completion listener. A long press offers a
 * home-screen shortcut. Installed state is a file in LightAppDownloadManager.SaveDirectory named
 * from the app id, plus a database row for HTML5 apps.
 */
package com.huawei.it.ilearning.android.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.api.network.Loader;
import com.bm.api.network.NetWorkFunc;
import com.huawei.base.utils.NumberHelper;
import com.huawei.it.ilearning.android.CSApplication;
import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.lightapp.AllVotesActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightApp;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppMainActivity;
import com.huawei.it.ilearning.android.activity.lightapp.LightAppWelcomeActivity;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.customwidget.CustomerCreateShortcutPopWindow;
import com.huawei.it.ilearning.android.download.IAppTask;
import com.huawei.it.ilearning.android.download.IViewHolder;
import com.huawei.it.ilearning.android.download.LightAppDownloadManager;
import com.huawei.it.ilearning.android.util.DBUtil;
import com.huawei.it.ilearning.android.util.LogUtil;
import com.huawei.it.ilearning.android.util.PublicConst;
import com.huawei.it.ilearning.android.util.PublicUtil;
import com.huawei.it.ilearning.hwa.OperatingReportUtil;
import com.huawei.it.ilearning.libray.http.Url;
import com.huawei.it.ilearning.libray.utils.EmptyHelper;

import huawei.ilearning.apps.iapp.IAppHomeActivity;
import huawei.ilearning.apps.iapp.hrfuneng.HRenableMainActivity;
import huawei.ilearning.apps.iapp.service.IAppService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LightAppListAdapter.java
 * 轻应用列表适配器
 */
public class LightAppListAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Used for inflating rows, starting activities, toasts, database access and shortcut creation.
     */
    private Context mContext;
    /**
     * Process-wide download manager shared with other screens, so its task table and bound holders
     * outlive this adapter.
     */
    private LightAppDownloadManager mManager = LightAppDownloadManager.getInstance();
    /**
     * One entry per list row, each an array of DEFAULT_ITEM_COUNT apps; unused trailing slots in
     * the last row are null.
     */
    private List<LightApp[]> datas;
    /**
     * Prefix joined to the relative download and image paths of HTML5 apps; it is the
     * application's head URL with its last character removed.
     */
    public static final String HEAD_URL = CSApplication.HEAD_URL.substring(0, CSApplication.HEAD_URL.length() - 1);
    /**
     * A single popup instance is reused by every long press, and its listener is replaced each
     * time it is shown.
     */
    private CustomerCreateShortcutPopWindow popWindow;
    /**
     * Maps a native app id to the holder most recently drawn for it; a redraw overwrites the
     * entry, and downloadRawApp reads the progress bar from it.
     */
    private Map<Integer, ViewHolder> fakeUpdates;
    
    /**
     * Cells per row, and also the cap on concurrently running HTML5 download tasks in
     * performClick.
     */
    private static final int DEFAULT_ITEM_COUNT = 4;
    /**
     * html5应用类型
     */
    public static final String APP_TYPE_HTML = "1";
    /**
     * 原生应用类型
     */
    public static final String APP_TYPE_RAW = "2";
    
	/**
	 * Replaces the shared popup with a fresh one bound to mContext; later long presses use the new
	 * instance.
	 */
	public void refreshPopWindow() {
		popWindow = new CustomerCreateShortcutPopWindow(mContext);
	}
    /**
     * The DBUtil argument is not stored; a null list yields a single row holding only the vote
     * tool.
     */
    public LightAppListAdapter(Context context, List<LightApp> data, DBUtil mDbUtil) {
        this.mContext = context;
        this.datas = wrap4List(data);
        popWindow = new CustomerCreateShortcutPopWindow(mContext);
        fakeUpdates = new HashMap<Integer, ViewHolder>();
    }
    
    /**
     * @param context
     * @param mDbUtil   暂时没用
     */
    public LightAppListAdapter(Context context, DBUtil mDbUtil) {
        this(context, null, mDbUtil);
    }
    
    /**
     * 拆分行
     * @param apps
     * @return
     */
    private List<LightApp[]> wrap4List(List<LightApp> apps) {
        List<LightApp> datas = new ArrayList<LightApp>();
        if (apps != null) {
            datas.addAll(apps);
        }
        //添加投票工具
        datas.add(0, makeVoteTool());
        
        List<LightApp[]> newData = new ArrayList<LightApp[]>();
        int group = datas.size() / DEFAULT_ITEM_COUNT;
        int i, j;
        for (i = 0; i < group; i++) {
            LightApp[] wrapInt = new LightApp[DEFAULT_ITEM_COUNT];
            for (j = 0; j < DEFAULT_ITEM_COUNT; j++) {
                wrapInt[j] = datas.get(i * DEFAULT_ITEM_COUNT + j);
            }
            newData.add(wrapInt);
        }
        
        // The remainder row is padded with nulls, which getView skips.
        int other = datas.size() % DEFAULT_ITEM_COUNT;
        if (other > 0) {
            LightApp[] wrapOther = new LightApp[DEFAULT_ITEM_COUNT];
            for (i = 0; i < other; i++) {
                wrapOther[i] = datas.get(group * DEFAULT_ITEM_COUNT + i);
            }
            newData.add(wrapOther);
        }
        return newData;
    }
    
    /**
     * 创建投票工具
     * @return
     */
    private LightApp makeVoteTool() {
        // Id 0 is the marker that getView, onClick and onLongClick test to treat this entry as the
        // vote tool rather than a real app; only the title is filled in.
        LightApp lightVote = new LightApp();
        lightVote.id = 0;
        lightVote.title = mContext.getResources().getString(R.string.vote_app);
        
        return lightVote;
    }
    
    public void setData(List<LightApp> data) {
        setData(data, false);
    }
    
    /**
     * Wraps the new list into rows and either replaces the current rows or appends them after the
     * existing ones before redrawing.
     */
    public void setData(List<LightApp> data, boolean isClear) {
        List<LightApp[]> list = wrap4List(data);
        if (isClear) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public LightApp[] getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row layout is inflated on every call and convertView is not reused, so each call
        // also creates fresh holders.
        convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_lightapp, null);
        // itemCount must equal the row array length built in wrap4List, because the cell loop
        // below indexes apps[i] up to itemCount.
        ViewHolder[] viewHolders = new ViewHolder[itemCount];
        
        int i = 0;
        for (i=0; i<viewHolders.length; i++) {
            viewHolders[i] = new ViewHolder();
            // Relies on each later cell's title, icon and progress ids lying exactly 3 past the
            // previous cell's, starting from the item0 ids.
            viewHolders[i].title = (TextView) convertView.findViewById(R.id.item0_title + i * 3);
            viewHolders[i].icon = (AsyImageView) convertView.findViewById(R.id.item0_icon + i * 3);
            viewHolders[i].progressView = (ProgressBar) convertView.findViewById(R.id.item0_pb + i * 3);
            // Listeners are attached to every icon, including empty cells; those have no tag, so
            // onClick and onLongClick ignore them.
            viewHolders[i].icon.setOnClickListener(this);
            viewHolders[i].icon.setOnLongClickListener(this);
        }
        
        LightApp[] apps = datas.get(position);
        for (i=0; i<viewHolders.length; i++) {
            if (apps[i] == null) {
                continue;
            }
            
            LightApp app = apps[i];
            viewHolders[i].title.setText(app.title);
            viewHolders[i].icon.setTag(app);
            // Cell type decides the icon source: id 0 uses a bundled drawable, HTML5 apps load
            // from the server, and native apps load by the ID extracted from their image address.
            if (app.id == 0) {
            	viewHolders[i].icon.setImageResource(R.drawable.vote_app_icon);
            } else if (APP_TYPE_HTML.equals(app.appType)) {
                
                // The same URL is rebuilt in onClick and performLongClick; it is the key of the
                // manager's task table and the listener registry, so all three must match.
                String downloadUrl = HEAD_URL + app.downloadurl + DOWNLOAD_HTML_PARAMS_EXTRA;
                String imageUrl = HEAD_URL + app.image;
                viewHolders[i].icon.loadImage(imageUrl, true, false, PublicConst.Size.MIDDLE_PIC);
                performUpdate(viewHolders[i], downloadUrl);
            } else if (APP_TYPE_RAW.equals(app.appType)) {
            	viewHolders[i].icon.loadImage(getImgID(app.image),PublicConst.Size.MIDDLE_PIC);
                // Native apps have no real download, so the holder is only remembered for the
                // simulated progress bar.
                performFakeUpdate(viewHolders[i], app.id);
            }
        }
        
        return convertView;
    }
    
    public static class ViewHolder extends IViewHolder {
        public TextView title;
        public AsyImageView icon;
    }
    
    /**
     * Unbinds the holder before binding it to the new URL, so it tracks the one download for the
     * app now shown in that cell.
     */
    private void performUpdate(ViewHolder viewHolder, String url) {
        mManager.unBoundUpdate(viewHolder);
        mManager.boundUpdate(url, viewHolder);
    }
    /**
     * Extra query parameters added to each HTML5 download URL: opreType 2 and appType 1, which
     * match the download operation and HTML5 type codes listed for exeVisitCount.
     */
    private static final String DOWNLOAD_HTML_PARAMS_EXTRA = "&opreType=2&appType=1";
    
    private static final int itemCount = 4;
    
    @Override
    public void onClick(View v) {
        // Every download's view updates are stopped before the tapped cell is handled.
        mManager.stopAllDonotFreeView();
        final LightApp app = (LightApp) v.getTag();
        if (app != null) {
            if (app.id == 0) {  //投票工具
                Intent intent = new Intent();
                intent.setClass(mContext, AllVotesActivity.class);
                mContext.startActivity(intent);
                OperatingReportUtil.onEvent(mContext, "ilearning_studycenter_iapp_scorecalculator_click");
            } else {
                if (APP_TYPE_HTML.equals(app.appType)) {
                    String downloadUrl = HEAD_URL + app.downloadurl + DOWNLOAD_HTML_PARAMS_EXTRA;
                    String imageUrl = HEAD_URL + app.image;
                    performClick(app, downloadUrl, imageUrl);
                } else if (APP_TYPE_RAW.equals(app.appType)) {
                    // Native apps take their image from the library image-download URL rather than
                    // from HEAD_URL.
                    String imageUrl = Url.getiLearningImageDownLoadUrl(app.image);
                    handleRawApp(app, imageUrl);
                }
            }
        }
    }
    
    
    /**
     * The marker file stands in for an installed native app. On the first tap, when the file is
     * missing, a shortcut to IAppHomeActivity is added only for apps without a link, and the
     * marker is then created so later taps skip that step. App 701 gets a shortcut to
     * HRenableMainActivity on every tap. The app opens either way, even if creating the marker
     * fails.
     */
    private void handleRawApp(LightApp app, String imgUrl) {
        File appFile = new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName(app.id + ""));
        //原生应用暂时没有下载，此处用文件标志代替
        if (!appFile.exists()) {
        	if(EmptyHelper.isEmpty(app.linkAddress)){
        		PublicUtil.addShortCut(mContext, app, null, imgUrl, IAppHomeActivity.class);
        	}
        	try {
        		appFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        if (app.id == 701) {
        	PublicUtil.addShortCut(mContext, app, null, imgUrl, HRenableMainActivity.class);
        }
        openRawApp(app);
    }
    
    /**
     * Asks the launcher to remove a shortcut by broadcasting the uninstall action with the trimmed
     * name and an intent for HRenableMainActivity; a launcher removes a shortcut only when both
     * its name and its intent match.
     */
    public static void delShortcut2(Context context,String appName){  
    	
		 
    	Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
    	shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName.trim());  
    	
    	String appClass = HRenableMainActivity.class.getName();
    	ComponentName comp = new ComponentName(context.getPackageName(), appClass);  

        Intent intent1 = new Intent(Intent.ACTION_VIEW);  
        intent1.setComponent(comp);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);  
        context.sendBroadcast(shortcut);   
    }
    
    /**
     * @Description 打开原生应用
     * @param app
     */
    private void openRawApp(LightApp app) {
    	Intent intent = new Intent();
    	if (app.id == 701) {
    		intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", app.id);
            intent.putExtra("huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor", app.headBGColor);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", app.title);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", getImgID(app.image));
            intent.setClass(mContext, HRenableMainActivity.class);
            mContext.startActivity(intent);
    	} else if(EmptyHelper.isNotEmpty(app.linkAddress)){
    		// Cleared so that a link matching none of the patterns below starts no activity at
    		// all.
    		intent = null;
    		// Checks run in order, so a link containing "zone" anywhere takes this branch even if
    		// it also holds a courseId. Example: ".../zone/123/zonehome" splits on "zone/" into
    		// [".../", "123/zonehome"], and the last part splits on "/zonehome" into ["123"],
    		// giving zoneId "123".
    		if(app.linkAddress.contains("zone")){
    			String[] temp = app.linkAddress.split("zone/");
        		if(temp.length > 1){
        			if(temp[temp.length - 1].contains("/zonehome")){
        				String[] temps = temp[temp.length - 1].split("/zonehome");
        				if(temps.length > 0){
        					// These intents name only an action string, so the activity is chosen
        					// by intent filters declared elsewhere in the app.
        					intent = new Intent("com.huawei.it.ilearning.zone.V2ZoneDetailActivity");
        					intent.putExtra("zoneId", temps[0]);
        					OperatingReportUtil.onEvent(mContext, "iLearning_new_zone_home_click");
        				}
        			}
        		}
    		}else if(app.linkAddress.contains("subWebId")){
    			// Example: "page?subWebId=55" splits into ["page?", "55"], and the last piece "55"
    			// is passed as "Id".
    			String[] temp = app.linkAddress.split("subWebId=");
    			if(temp.length > 1){
    				if(temp.length > 0){
    					intent = new Intent("com.huawei.it.ilearning.home.V2MainActivity");
        				intent.putExtra("Id",temp[temp.length - 1]);
    					OperatingReportUtil.onEvent(mContext, "iLearning_new_zone_home_click");
    				}
    			}
    		}else if(app.linkAddress.contains("courseId=")){
        		// Example: "detail?courseId=42&isHome=1#top" first loses "&isHome=1", then splits
        		// on "courseId=" to "42#top", and the part before "#" gives courseId "42", which
        		// is parsed to an int for the extra.
        		String url = app.linkAddress;
        		if(url.contains("&isHome=1")){
        			url = app.linkAddress.replace("&isHome=1", "");
        		}else if(url.contains("&isHome=0")){
        			url = url.replace("&isHome=0", "");
        		}
        		String courseId = null;
        		String[] temp = url.split("courseId=");
        		if(temp != null && temp.length > 1){
        			if(temp[1] != null && temp[1].contains("#")){
        				String[] temp2 = temp[1].split("#");
        				if(temp2 != null && temp2.length > 0){
        					courseId = temp2[0];
        				}
        			}else{
        				if(temp[1] != null){
        					courseId = temp[1];
        				}
        			}
        		}
        		intent = new Intent("com.huawei.it.ilearning.course.CurriculumDetailsActivity");
        		intent.putExtra("courseId", NumberHelper.parseInt(courseId));
        	}
    	}else{
    		intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", app.id);
            intent.putExtra("huawei.ilearning.apps.iapphomeactivity.intent_headbgcolor", app.headBGColor);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_title", app.title);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_link", app.linkAddress);
            intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", getImgID(app.image));
            intent.setClass(mContext, IAppHomeActivity.class);
    	}
    	if(intent != null){
    		mContext.startActivity(intent);
    	}
    }
    
    /**
     * Plays a fake download on the cell's progress bar, then does what handleRawApp does after
     * installing. The bar is looked up through fakeUpdates, so the app's cell must have been drawn
     * first. A bar that is already visible means an animation is running, and the call does
     * nothing.
     */
    private void downloadRawApp(final LightApp app, final String imgUrl, final File appFile) {
        ViewHolder viewHolder = fakeUpdates.get(app.id);
        final ProgressBar bar = (ProgressBar) viewHolder.progressView;
        if (!bar.isShown()) {
            bar.setVisibility(View.VISIBLE);
            // The handler uses the calling thread's looper, so the animation runs on the thread
            // that handled the long press.
            final Handler handler = new Handler() {
                int repeatCount = 0;
                int progress = 0;
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 1:
                        // Progress rises by 10 per message: 10, 20, ... 100. Ten steps at 20 ms
                        // intervals take about 180 ms before message 2 finishes the download.
                        progress = 10 + repeatCount * 10;
                        LogUtil.d("info","模拟下载" + progress);
                        bar.setProgress(progress);
                        
                        if (progress == 100) {
                            // removeMessages clears any queued step so that no further progress
                            // message arrives after completion.
                            sendEmptyMessage(2);
                            removeMessages(1);
                        } else {
                            repeatCount++;
                            //delay是为了模拟
                            sendEmptyMessageDelayed(1, 20);
                        }
                        break;
                    case 2:
                        try {
							// Creating the marker here means the next tap takes the installed path
							// in handleRawApp and performLongClick.
							boolean success = appFile.createNewFile();
							LogUtil.d("info","下载完成" + success);
							if (app.id == 701) {
								PublicUtil.addShortCut(mContext, app, null, imgUrl, HRenableMainActivity.class);
							} else if(EmptyHelper.isEmpty(app.linkAddress)){
								PublicUtil.addShortCut(mContext, app, null, imgUrl, IAppHomeActivity.class);
							}
							openRawApp(app);
						} catch (IOException e) {
							e.printStackTrace();
						}
                        // Hiding the bar lets a later long press start a new animation, because of
                        // the isShown test above.
                        bar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                    }
                }
            };
            handler.sendEmptyMessage(1);
        }
        
    }

    @Override
    public boolean onLongClick(View v) {
        // The vote tool returns false, so the long press is not consumed and no shortcut popup
        // appears for it.
        LightApp app = (LightApp) v.getTag();
        if (app != null) {
            if(app.id == 0){
            	return false;
            }else{
            	performLongClick(v, app);
            }
        }
        return true;
    }
    
    private void performClick(final LightApp app, final String downloadUrl, final String imageUrl) {
        // tempFile is where the loader saves data under a name derived from the download URL;
        // appFile is the installed package named from the app id, and completion renames the first
        // to the second.
        final File tempFile = new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName(downloadUrl));
        final File appFile = new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName(app.id + ""));
                
        // The update check runs before the existence test, and its result is later handed to load.
        boolean isUpdate= checkLightAppUpdate(app, appFile);
        if (appFile.exists()) {
            openHTML5App(appFile.getAbsolutePath(), app);
        } else {
            if (!PublicUtil.isNetActive(mContext)) {
                Toast.makeText(mContext, mContext.getString(R.string.network_unconnected), Toast.LENGTH_SHORT).show();
                return;
            }
            if (PublicUtil.isSDCardFull()) {          
                Toast.makeText(mContext, mContext.getString(R.string.l_sd_size_not), Toast.LENGTH_SHORT).show();
                return;
            }
            // Starts a new task when none exists for this URL. An existing task in state 1 or 2 is
            // left as it is. A state-0 task that has stopped is restarted while fewer than
            // DEFAULT_ITEM_COUNT tasks are running; otherwise it is stopped and set to state 2.
            if (((mManager.mIAppTask.isEmpty()) || mManager.mIAppTask.containsKey(downloadUrl) == false)) {
                mManager.load(downloadUrl, isUpdate);
            } else {
                IAppTask curr = mManager.mIAppTask.get(downloadUrl);
                if (curr.mState == 1) {
                    return;
                } else if (curr.mState == 0 && curr.mLoader.isStopOk) {
                    if (mManager.getRunningIAppTaskCount() < DEFAULT_ITEM_COUNT) {
                        if (curr.mLoader == null) {
                            // The loader is rebuilt from the same URL and save directory, with the
                            // task itself passed as both callbacks, before the manager restarts
                            // it.
                            curr.mLoader = NetWorkFunc.useGetRequest(downloadUrl, LightAppDownloadManager.SaveDirectory, null,
                                    curr, curr, false);
                        }
                        mManager.requestStart(curr);
                    } else {
                        curr.mLoader.stop();
                        curr.mState = 2;
                    }
                } else if (curr.mState == 2) {
                    return;
                }
            }
            // Redraws the list so the cells bound in getView pick up the new task state.
            notifyDataSetChanged();
            
            // Registered under the same URL key used for the task, after loading has been
            // requested.
            mManager.setListener(downloadUrl, new LightAppDownloadManager.CompleteListener() {
                @Override
                public void onCompleteListener(boolean isUpdate) {
                    // A shortcut is added only on a first install, not when an existing app is
                    // being updated.
                    if (!isUpdate) {
                        PublicUtil.addShortCut(mContext, app, appFile.getAbsolutePath(), imageUrl, LightAppWelcomeActivity.class);
                    }
                    // The rename must precede openHTML5App, which is given appFile's path.
                    tempFile.renameTo(appFile); //重命名
                    
                    updateAppDataToDB(app);
                    openHTML5App(appFile.getAbsolutePath(), app);
                }
            });
        }
    }
    
    /**
     * Shows the shared popup and installs a listener bound to this app. HTML5 apps not yet on disk
     * go through the normal tap download, which opens them when it completes. Native apps without
     * a marker start the simulated download. The listener always returns true.
     */
    public void performLongClick(View view, final LightApp app) {
        popWindow.showPopupWindow(view);
        popWindow.setListener(new CustomerCreateShortcutPopWindow.CreateShortCutListener() {
            @Override
            public boolean createShortCut(View v) {
                File appFile = new File(LightAppDownloadManager.SaveDirectory, Loader.makeMd5FileName(app.id + ""));
                
                
                String imageUrl;
                if (APP_TYPE_HTML.equals(app.appType)) {
                    imageUrl = HEAD_URL + app.image;
                    if (appFile.exists()) {
                        PublicUtil.addShortCut(mContext, app, appFile.getAbsolutePath(), imageUrl, LightAppWelcomeActivity.class);
                    } else {
                        mManager.stopAllDonotFreeView();
                        String downloadUrl = HEAD_URL + app.downloadurl + DOWNLOAD_HTML_PARAMS_EXTRA;
                        performClick(app, downloadUrl, imageUrl);
                    }
                }
                if (APP_TYPE_RAW.equals(app.appType)) {
                    imageUrl = Url.getiLearningImageDownLoadUrl(app.image);
                    if (appFile.exists()) {
                    	if (app.id == 701) {
                    		PublicUtil.addShortCut(mContext, app, null, imageUrl, HRenableMainActivity.class);
                    	} else if(EmptyHelper.isEmpty(app.linkAddress)){
                    		PublicUtil.addShortCut(mContext, app, null, imageUrl,IAppHomeActivity.class);
                    	} 
                    } else {
                        mManager.stopAllDonotFreeView();
                        downloadRawApp(app, imageUrl, appFile);
                    }
                    // A native app with its marker opens right after the shortcut step; otherwise
                    // the simulated download opens it when it completes.
                    if (appFile.exists()) {
                        openRawApp(app);
                    }
				} 
                return true;
            }
        });
    }
    /**
     * 取图片地址中"="后的部分作为图片ID，纯数字地址直接作为ID，否则返回null
     * @param url
     * @return
     */
    public String getImgID(String url){
    	String imgID = null;
    	int target = url.indexOf("=");
    	if(target != -1) {
    		imgID = url.substring(target+1);
    	} else if (url.matches("\\d+")){
    		imgID = url;
    	}
    	return imgID;
    }
    
    /**
     * 检查轻应用是否更新
     * @param app
     * @param appFile 
     */
    private boolean checkLightAppUpdate(final LightApp app, File appFile) {
        boolean isUpdate = false;
        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(mContext, LightApp.class);
            dbUtil.open(true);
            isUpdate = PublicUtil.checkUpdate(mContext, dbUtil, app, appFile);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }
        
        return isUpdate;
    }
    
    /**
     * 更新应用到数据库
     * @param app
     */
    private void updateAppDataToDB(final LightApp app) {
        DBUtil dbUtil = null;
        try {
            dbUtil = new DBUtil(mContext, LightApp.class);
            dbUtil.open(true);
            PublicUtil.updateDataToDB(dbUtil, app);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        } finally {
            if (dbUtil != null) {
                dbUtil.close();
            }
        }
    }
    
    /**
     * Keyed by app id, so if an app is drawn more than once only the last holder is kept.
     */
    private void performFakeUpdate(ViewHolder viewHolder, int id) {
        fakeUpdates.put(id, viewHolder);
    }
	/**
	 * Opens the welcome screen with the package path, app id and image ID; performClick calls it
	 * for an installed app directly and otherwise from its completion listener.
	 */
	private void openHTML5App(String filePath, LightApp app) {
        Intent intent = new Intent();
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_filepath", filePath);
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_appid", app.id);
        intent.putExtra("com.huawei.it.ilearning.it.shortcut.intent_imgid", getImgID(app.image));
        intent.setClass(mContext, LightAppWelcomeActivity.class);
        mContext.startActivity(intent);
    }
    
    /**
     * <pre>
     * 应用访问接口统计
     * 
     * 参数说明：
     * imgId:图片ID
     * opreType:整型,1访问,2下载
     * appType:整型,1为HTML5,2为原生应用
     */
    
    
    public void exeVisitCount(String imgId, int opreType, int appType) {
        //第一步：访问URL的地址（记录文件ID、操作类型、App类型）
        LogUtil.d("app访问统计:应用类型1为HTML5->" + appType + ",图片id-->" + imgId + ",操作类型1访问,2下载-->" + opreType);
        // Sends the visit count with request code 4660 and LightAppMainActivity's shared callback;
        // the download counter below differs only in its service call and code 4661.
        IAppService.requestAddVisitCount(mContext, 4660, LightAppMainActivity.callback, imgId, opreType, appType);
    }
    public void exeDownloadCount(String imgId, int opreType, int appType) {
        //第一步：访问URL的地址（记录文件ID、操作类型、App类型）
        LogUtil.d("app访问统计:应用类型1为HTML5->" + appType + ",图片id-->" + imgId + ",操作类型1访问,2下载-->" + opreType);
        // Same arguments as exeVisitCount, sent through the download-count request.
        IAppService.requestAppDownloadCount(mContext, 4661, LightAppMainActivity.callback, imgId, opreType, appType);
    }
}

/*
 * Shows the user's message list in a pull-to-refresh list and opens a detail screen for some
 * message types. onCreate builds the views and adapter, registers the listeners and a local
 * broadcast receiver, then asks MessageService to clear the unread flags. When that call finishes,
 * the callback starts a refresh on the pull view. List pages arrive as local broadcasts, which are
 * posted to mHandler and loaded into the adapter on the main thread. A 30-second TIMEOUT message
 * ends a pull-to-refresh if no list arrives first.
 */
package com.huawei.it.ilearning.android.activity.more;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.activity.BaseActivity;
import com.huawei.it.ilearning.android.adapter.MessageListAdapter;
import com.huawei.it.ilearning.android.biz.CourseBizFactory;
import com.huawei.it.ilearning.android.biz.CoursesBiz;
import com.huawei.it.ilearning.android.biz.vo.MessageItem;
import com.huawei.it.ilearning.android.customwidget.PullToRefreshView;
import com.huawei.it.ilearning.android.util.BitmapUtil;
import com.huawei.it.ilearning.android.util.LanguageInfo;
import com.huawei.it.ilearning.libray.http.entity.ResultEntity;
import com.huawei.it.ilearning.libray.http.listener.EntityCallbackHandlerExtra;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = MessageActivity.class.getSimpleName();

    private PullToRefreshView refreshView;
    private ListView lvMessages;
    private MessageListAdapter mAdapter;
    private CoursesBiz courseBiz;
    private View emptyView;
    private TextView emptyTxt;
    private MyMessageReceiver mReceiver;
    private TextView tvTitle;
    private LinearLayout llbtnback;

    private static final int MSG_LIST = 22;
    protected static final int TIMEOUT = 18;
    
    /**
     * 消息处理机制
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LIST:
                ArrayList<MessageItem> msgList = (ArrayList<MessageItem>) msg.obj;
                mAdapter.refresh(msgList);
                // arg1 holds the broadcast's "totalPage" value, which is passed with the adapter's
                // current page so the pull view can end its refresh or load state.
                int replyCount = msg.arg1;
                lvMessages.setEmptyView(emptyView);
                refreshView.onRefreshOrLoadComplete(mAdapter.getCurrentPage(), replyCount);
                // Cancels the pending 30-second TIMEOUT from onRefresh so a late timeout cannot
                // reset a view that has already completed.
                mHandler.removeMessages(TIMEOUT);//如果收到消息，则去除删除刷新状态的执行
                break;
            case TIMEOUT:
                refreshView.onRefreshComplete();
                break;
            default:
                break;
            }
        }
        
    };
    
    /**
     * 初始化界面
     */
    private void initLayout() {
        View headView = findViewById(R.id.message_rl_title);
        ViewGroup.LayoutParams lp = headView.getLayoutParams();
        lp.height = BitmapUtil.getPercentHForDix(this, 90);
        headView.setLayoutParams(lp);
        tvTitle = (TextView) findViewById(R.id.message_tv_title);
        llbtnback = (LinearLayout) findViewById(R.id.message_back_linearlayout);
        refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
        lvMessages = (ListView) findViewById(R.id.pdlv_message);
        emptyView = findViewById(R.id.empty_layout);
        emptyTxt = (TextView) findViewById(R.id.emptyTxt);
        llbtnback.setOnClickListener(this);
    }
    
    /**
     * 初始化监听
     */
    private void initListening() {
        lvMessages.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                MessageItem item = mAdapter.getItem(position);
                int msgType = item.getMsgType();
                // Only types 1 and 2 open the detail screen; taps on any other type do nothing.
                if (msgType == 1||msgType == 2) {
                    Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
                    intent.putExtra("msgDetail", item);
                    startActivity(intent);
                }
            }
            
        });
        
        mReceiver = new MyMessageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the one checked in MyMessageReceiver.onReceive, or the
        // list is never delivered.
        intentFilter.addAction("com.huawei.action.msg.list");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);

        refreshView.setPullListener(new PullToRefreshView.onPullListener() {

            @Override
            public void onRefresh() {
                // loadingFirstPage resets the adapter's paging before the request; the result
                // comes back through the broadcast, not a return value.
                courseBiz.requestMsgList(null,mAdapter.loadingFirstPage(),mAdapter.getPageSize(),"");//强制刷新
                // If no list arrives within 30000 ms, TIMEOUT calls onRefreshComplete so the
                // spinner does not stay visible.
                mHandler.sendEmptyMessageDelayed(TIMEOUT, 30000);
            }

            @Override
            public void onLoadMore() {
                // No TIMEOUT is scheduled for load-more, so its completion depends on a list
                // broadcast arriving.
                courseBiz.requestMsgList(null,mAdapter.loadingNextPage(),mAdapter.getPageSize(),"");
            }

        });
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_main);
        
        // initLayout must run before initListening, because the listeners are attached to
        // lvMessages and refreshView, which initLayout looks up.
        initLayout();
        mAdapter = new MessageListAdapter(MessageActivity.this, null);
        lvMessages.setAdapter(mAdapter);

        courseBiz = CourseBizFactory.getInstance(this);
        initListening();

        // The request's finish callback, not onCreate, triggers the first list refresh, so the
        // list loads only after the unread flags have been cleared.
        MessageService.clearAllNotReadFlag(getApplicationContext(),CLEAR_NOT_READ_FLAG,callbackHandler);
        
    }

    
	private EntityCallbackHandlerExtra callbackHandler = new EntityCallbackHandlerExtra() {

		@Override
		public void onSuccess(int type, ResultEntity re) {

		}

		@Override
		public void onFinish(int type) {
			// Guards against a finish callback arriving when the view field has not been set.
			if (refreshView != null)
				refreshView.executeRefresh();
		}
	};
	/**
	 * Request type code passed to clearAllNotReadFlag; it is set at construction, before onCreate
	 * uses it.
	 */
	private int CLEAR_NOT_READ_FLAG = 104;
    @Override
    protected void onLanguageChange(int flag) {
        setTextLanguage(flag);
    }
   
    /**
     * 根据语言设置文字显示
     */
    private void setTextLanguage(int flag) {
        // The title uses the flag passed in, while the empty-list text uses the global
        // CURRENT_LANGUAGE_INDEX.
        tvTitle.setText(LanguageInfo.l_message[flag]);
        emptyTxt.setText(LanguageInfo.l_no_message[LanguageInfo.CURRENT_LANGUAGE_INDEX]);
    }
    
    @Override
    public void onClick(View v) {
        finish();
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListening so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(MessageActivity.this).unregisterReceiver(mReceiver);
    }

    /**
     * 消息接受广播
     *
     */
    private class MyMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.huawei.action.msg.list".equals(intent.getAction())) {
                ArrayList<MessageItem> msgList = (ArrayList<MessageItem>) intent.getSerializableExtra("msgList");
                // Defaults are 1 page and 0 replies when the extras are missing; for example, a
                // broadcast with only "msgList" is shown as a single page.
                int total = intent.getIntExtra("totalPage", 1);
                int replyTotalCount = intent.getIntExtra("replyTotalCount", 0);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LIST;
                msg.obj = msgList;
                msg.arg1 = total;
                msg.arg2 = replyTotalCount;
                // Posting rather than updating directly keeps every adapter and pull-view change
                // on mHandler's path, together with the TIMEOUT handling.
                mHandler.sendMessage(msg);
            }
        }
    }
}

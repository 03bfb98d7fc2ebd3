/*
 * Runs a data request by reflection on a background thread pool and passes the outcome back to the
 * fragment through a Handler. invokeRequest builds an instance of the given request class with
 * mContext and calls its getOrUpdateList method. It then posts a Message whose what is 1 with the
 * result, or a negative code for the kind of failure. fragmentHandler logs the negative codes and
 * hands successful results to dealResult, which subclasses override, unless the fragment is
 * destroyed. onDestroy cancels the latest task and shuts the pool down, and onCreate supplies a
 * fresh pool when the instance is reused.
 */
package com.huawei.it.ilearning.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.it.ilearning.android.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 在Fragment中使用Request的辅助类
 * 1、通过反射方式调用Request
 */
public abstract class BaseFragmentWithRequest extends BaseFragment
{
    /**
     * Holds only the most recent request. Each invokeRequest overwrites it.
     */
    private Future<?> task;

    /**
     * Set in onDestroy so that late results are no longer delivered to dealResult.
     */
    private boolean destroyed;

    /**
     * Runs up to eight requests at once and queues further ones. After shutdownNow the pool
     * rejects new submissions, which is why onCreate must replace it.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(8);
    
    /*执行请求任务的Handler Message码*/
    private final int ERRORCODE10 = -10;
    /**
     * Each negative code belongs to one catch branch in invokeRequest, and success uses 1, so
     * these values must stay distinct from 1 and from each other.
     */
    private final int ERRORCODE20 = -20;
    private final int ERRORCODE30 = -30;
    private final int ERRORCODE40 = -40;
    private final int ERRORCODE50 = -50;
    
    /**
     * Fragment的消息处理器中使用，固定写法
     */
    @SuppressLint("HandlerLeak")
    protected Handler fragmentHandler = new Handler()
    {
        // Runs on the looper of the thread that built the fragment, because the Handler was
        // created without an explicit looper.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                /* 0),("未找到请求发送的方法") */    
                case ERRORCODE10:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE10));
                    break;
                /* 1),("请求发送方法的非法参数") */
                case ERRORCODE20:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE20));
                    break;
                /* 2),("请求发送方法的非法访问") */
                case ERRORCODE30:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE30));
                    break;
                /* 3),("请求发送方法内部抛出异常") */
                case ERRORCODE40:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE40));
                    break;
                /* 4),("请求发生的其余类型异常") */
                case ERRORCODE50:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE50));
                    break; 
                /* 请求返回 */
                case 1:
                    Object obj = msg.obj;  
                    if (!destroyed)
                    {
                        dealResult(obj);
                    }
                    break;
                    
                // Unknown what values are logged under the same code as a general exception.
                default:
                    LogUtil.d("Request Message Error Code", String.valueOf(ERRORCODE50));
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A destroyed instance can be added again (LeftFragment.getInstance), so it gets a new pool.
        if (destroyed)
        {
            destroyed = false;
            executorService = Executors.newFixedThreadPool(8);
        }
    }
    
    @Override
    public void onDestroy()
    {
        // Only the most recent task is cancelled here, and shutdownNow then interrupts any running
        // tasks and drops queued ones.
        if (null != task && !task.isCancelled())
        {
            task.cancel(true);
        }
        destroyed = true;
        executorService.shutdownNow();
        super.onDestroy();
    }
    
    /**
     * 通过Request类请求数据，固定调用request类中的getOrUpdateList方法
     * @param requestClass -- request类类型
     * @param methodName -- 方法名称（未使用）
     * @param args -- 参数
     */
    protected void invokeRequest(final Class<?> requestClass, final String methodName, final Object[] args)
    {
        // methodName is not used, so the call always targets getOrUpdateList.
        task = executorService.submit(new Runnable()
        {
            @SuppressLint("UseSparseArrays")
            @Override
            public void run()
            {
                Message message = new Message();
                try
                {
                    Method method;
                    Object obj;// 请求结果对象
                    
                    if(null != args && args.length > 0)
                    {
                        Class<?>[] paramClasses = new Class<?>[args.length];
                        for(int i = 0; i < args.length; i++)
                        {
                            // The lookup uses each argument's runtime class, so a parameter
                            // declared as a primitive, interface or supertype does not match. For
                            // example, an Integer argument does not find an int parameter, and the
                            // request reports -10. A null element throws here and reports -50.
                            paramClasses[i] = args[i].getClass();
                        }
                        
                        // getDeclaredMethod sees only methods declared on requestClass itself, not
                        // inherited ones.
                        method = requestClass.getDeclaredMethod("getOrUpdateList", paramClasses);
                        // requestClass needs a public constructor taking a Context, and each
                        // request builds a new instance. If that constructor is missing, the
                        // request reports -10.
                        obj = method.invoke(requestClass.getConstructor(Context.class).newInstance(mContext), args);
                    }
                    else
                    {
                        method = requestClass.getDeclaredMethod("getOrUpdateList");
                        obj = method.invoke(requestClass.getConstructor(Context.class).newInstance(mContext));
                    }
		                   
                    message.what = 1;
                    message.obj = obj;
                }
                catch (NoSuchMethodException e)
                {
                    message.what = ERRORCODE10;
                    LogUtil.d(e.getMessage());
                }
                catch (IllegalArgumentException e)
                {
                    message.what = ERRORCODE20;
                    LogUtil.d(e.getMessage());
                }
                catch (IllegalAccessException e)
                {
                    message.what = ERRORCODE30;
                    LogUtil.d(e.getMessage());
                }
                catch (InvocationTargetException e)
                {
                    // Wraps an exception thrown inside the constructor or inside getOrUpdateList.
                    message.what = ERRORCODE40;
                    LogUtil.d(e.getMessage());
                }
                catch (Exception e)
                {
                    message.what = ERRORCODE50;
                    LogUtil.d(e.getMessage());
                }
                
                // fragmentHandler is protected and not final, so if it is null the outcome is
                // silently discarded.
                if (null != fragmentHandler)
                {
                    fragmentHandler.sendMessage(message);
                }
            }
        });
    }
    
    /**
     * 处理请求结果
     * @param resultObj
     */
    protected void dealResult(Object resultObj)
    {
        // Null results, which include the return of a void method, are not logged.
        if (null != resultObj)
        {
            LogUtil.d("Request result detail: ", resultObj.toString());
        }
    }
}

/*
 * Logs the device user into a web single sign-on portal with the credentials held by LoginAgent,
 * then installs the session cookies it gets into the WebView CookieManager for two portal hosts.
 * w3LoginSSO is the entry point: it returns at once while the cached hwsso_login and hwssot3
 * cookies are present and fresh, otherwise it runs getW3Cookies then setW3Cookies on a worker
 * thread and waits for it at most six seconds. Static fields hold the cookie list, the two marker
 * cookies and the Context, and the writers coordinate on the class monitor that the synchronized
 * methods also use. w3ClearSSO resets all of this state, and getiDeskCookies hands the cookie list
 * to callers.
 */
package com.huawei.byod.sdk.sso;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.huawei.anyoffice.sdk.login.LoginAgent;
import com.huawei.anyoffice.sdk.login.LoginParam;
import com.huawei.idesk.sdk.webview.IDeskCookie;
import com.huawei.svn.sdk.thirdpart.SvnClientConnectionOperator;
import com.huawei.svn.sdk.thirdpart.SvnHttpSocketFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class iDeskSSOUtils {

	/**
	 * Reassigned on every w3LoginSSO call and read by getW3Cookies to build the POST target.
	 */
	private static String W3_SSO_URL = "http://login.portal.example/";
	private static final String w3Url = "http://w3.portal.example";
	private static final String _3msUrl = "http://3ms.portal.example";
	private static final String W3_SSO_POST = "/login/login.do";
	
	private static final String SCHEME_HTTP = "http";
    private static final int HTTP_PORT = 80;
	private static final String URL_ENCODE_UTF_8 = "UTF-8";
	
	private static final String UID = "uid";
	private static final String PASSWORD = "password";
	private static final String VERIFY_CODE = "verifyCode";
	private static final String ACTION_FLAG = "actionFlag";
	private static final String LANG = "lang";
	private static final String LOGIN_METHOD = "loginMethod";
	private static final String LOGIN_PAGE_TYPE = "loginPageType";
	private static final String W3M_CLIENT_IP = "w3mClientIp";
	
	/**
	 * Filled by getW3Cookies from the login response, read by setW3Cookies and getiDeskCookies,
	 * and emptied by w3ClearSSO.
	 */
	public static List<iDeskCookie> sessionCookies = new ArrayList<iDeskCookie>();
	public static List<IDeskCookie> sessionExternalCookies = new ArrayList<IDeskCookie>();
	
	/**
	 * Both point at entries of sessionCookies: a non-blank hwsso_login value marks a login, and
	 * the hwssot3 value is the timestamp that w3CookiesExpiry checks.
	 */
	private static iDeskCookie hwssoLoginCookie = null;
	private static iDeskCookie hwssot3 = null;
	
	/**
	 * Saved by w3LoginSSO and passed to CookieSyncManager.createInstance in setW3Cookies and
	 * w3ClearSSO.
	 */
	private static Context mContext = null;
	
	/**
	 * Always returns 0, whether the cookies were reused, newly installed or the login failed or
	 * timed out.
	 */
	public static int w3LoginSSO(Context context,String BaseUrl) {
		
		int ret = 0;
		mContext = context;
		// Reset on every call so an earlier "test" selection does not carry over; null or any
		// other value keeps the default host.
		W3_SSO_URL = "http://login.portal.example/";
		if( null != BaseUrl ) {
	        	if( BaseUrl.equalsIgnoreCase("test")) {
	        		W3_SSO_URL = "http://login-beta.portal.example/";
	        	}
	    }
		
		if( w3CookiesAvail() ) {
			Log.i("~", "devuser test w3LoginSSO w3CookiesAvail !");
			return ret;
		} else {
			Thread w3LoginSSOThread = new Thread(new Runnable() {
	            public void run() {
	              try {
	            	  Log.d("iDesk-SSO", "devuser test w3LoginSSO Enter !");
	            	  LoginParam.UserInfo userInfo = LoginAgent.getInstance().getUserInfo();
	            	  if( null != userInfo ) {
	            		  String userName = userInfo.userName;
	            		  String passWord = userInfo.password;
	            		  // Empty credentials skip the login, leaving the cached state as it was.
	            		  if( !"".equalsIgnoreCase(userName) && !"".equalsIgnoreCase(passWord) ) {
	            			  getW3Cookies(userName, passWord);
	            			  // The interrupt check and setW3Cookies run under the class monitor,
	            			  // the same one the caller holds while interrupting, so cookies are
	            			  // either fully installed or not touched at all.
	            			  synchronized (iDeskSSOUtils.class) {
	            				  if (!Thread.currentThread().isInterrupted()) {
	            					  setW3Cookies(w3Url,_3msUrl);
	            				  }
	            			  }
	            		  }
	            	  }
	              } catch (Exception e) {
	            	  	e.printStackTrace();
	              }
	            }
	        });
			w3LoginSSOThread.start();
	        try {
				// After at most 6000 ms the caller interrupts the worker; a request still in
				// flight keeps running, but its cookies are neither stored nor installed, because
				// both steps test the interrupt flag under the same lock.
				w3LoginSSOThread.join(6000);
				synchronized (iDeskSSOUtils.class) {
					w3LoginSSOThread.interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return ret;
	}
	
	/**
	 * Synchronized on the class, so it shares the monitor with the blocks in w3LoginSSO and
	 * getW3Cookies; the call from setW3Cookies, which already holds that lock, re-enters it.
	 */
	public static synchronized void w3ClearSSO() {
		if (null != sessionCookies) {
			sessionCookies.clear();
		}
		if( null != hwssoLoginCookie) {
			hwssoLoginCookie = null;
		}
		if( null != hwssot3) {
			hwssot3 = null;
		}
		
		try {
			CookieSyncManager.createInstance(mContext);		//Initialize CookieSyncManager
			
			CookieManager cm = CookieManager.getInstance();
			
			cm.removeAllCookie();
			
			CookieSyncManager.getInstance().startSync(); 
		}catch (IllegalStateException e) {
			Log.e("iDesk-SSO", " " + e);
        }catch (Exception e) {
			Log.e("iDesk-SSO", " " + e);
        }
	}

	
	
	/**
	 * Returns true when a new login is needed and false while the cached cookies are still usable.
	 */
	public static boolean w3SSOready() {
		boolean bNeedSSO = true;
		
		if( w3CookiesAvail() ) {
			Log.i("~", "devuser test w3SSO is Ready !");
			bNeedSSO = false;
		}
		return bNeedSSO;
	}

	
	/**
	 * True only when hwsso_login is non-blank, hwssot3 is non-blank and w3CookiesExpiry accepts
	 * its value; any exception gives false.
	 */
	private static boolean w3CookiesAvail() {
		boolean bAbail = false;
		
		if( w3CookiesExist() ) {
			try {
				if( hwssot3 != null ) {
					String strhwSSOt3 = hwssot3.getValue();
					if( null != strhwSSOt3 && !"".equals(strhwSSOt3.trim()) ) {
							if( w3CookiesExpiry(strhwSSOt3)) {
								bAbail = true;
							}
							else {
								bAbail = false;
							}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		

		return bAbail;
	}
	
	private static boolean w3CookiesExist() {
		boolean bExist = false;
		
		try {
			if( hwssoLoginCookie != null) {
				String strhwssoLoginCookie = hwssoLoginCookie.getValue();
				if( strhwssoLoginCookie != null && !"".equals(strhwssoLoginCookie.trim()) ) {
					bExist = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		
		
		return bExist;
		
	}

	private static boolean getW3Cookies(String InUid, String InPasswd) {
		boolean ret = false;
		CookieStore cookieStore = null;
		SvnHttpClient httpClient = null;
		HttpResponse httpResponse = null;
		
        Log.d("iDesk-SSO", "devuser test w3LoginSSO getW3Cookies Enter!");
		// The old cookies are cleared before the request, so a failed login leaves no stale
		// session behind.
		if( false == "".equalsIgnoreCase(InUid) && false == "".equalsIgnoreCase(InPasswd)) {
			if( null != sessionCookies ) {
    			sessionCookies.clear();
    		}
			hwssoLoginCookie = null;
			hwssot3 = null;
		    String uid = InUid;
		    String password = InPasswd;
		    // These form values are sent unchanged on every login; only uid, password and the
		    // device IP vary.
		    String verifyCode = "2345";
		    String actionFlag = "loginAuthenticate";
		    String lang = "zh";
		    String loginMethod = "login";
		    String loginPageType = "mix";
		    String w3mClientIp = getDeviceIp();

		    // Only the http scheme on port 80 is registered, and connections go through
		    // SvnHttpSocketFactory and SvnClientConnectionOperator.
		    SchemeRegistry schemeRegistry = new SchemeRegistry();
		    schemeRegistry.register(new Scheme(SCHEME_HTTP, new SvnHttpSocketFactory(), HTTP_PORT));
	
		    HttpParams params = new BasicHttpParams();
		    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, schemeRegistry) {
		        @Override
		        protected ClientConnectionOperator createConnectionOperator(final SchemeRegistry schreg) {
		            return new SvnClientConnectionOperator(schreg);
		        }
		    };
		    httpClient = new SvnHttpClient(cm, params);

		    try {
				HttpPost httpRequest = new HttpPost(W3_SSO_URL  + W3_SSO_POST);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		
				parameters.add(new BasicNameValuePair(UID, uid));
				parameters.add(new BasicNameValuePair(PASSWORD, password));
				parameters.add(new BasicNameValuePair(VERIFY_CODE, verifyCode));
				parameters.add(new BasicNameValuePair(ACTION_FLAG, actionFlag));
				parameters.add(new BasicNameValuePair(LANG, lang));
				parameters.add(new BasicNameValuePair(LOGIN_METHOD, loginMethod));
				parameters.add(new BasicNameValuePair(LOGIN_PAGE_TYPE, loginPageType));
				parameters.add(new BasicNameValuePair(W3M_CLIENT_IP, w3mClientIp));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, URL_ENCODE_UTF_8);
				httpRequest.setEntity(entity);
				
			    HttpContext localContext = new BasicHttpContext();
			    
			    // A fresh cookie store for each request collects the cookies the response sets.
			    cookieStore = new BasicCookieStore();
			    localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			    
		    	httpResponse = httpClient.execute(httpRequest, localContext);
		    	
			    // Only status 200 counts as success; ret becomes true even when the copy below is
			    // skipped because the list is empty or the thread was interrupted.
			    if(httpResponse.getStatusLine().getStatusCode()==200) {
			    	List<Cookie> cookies = cookieStore.getCookies();
			    	int size;
			    	synchronized (iDeskSSOUtils.class) {
			    	if (!cookies.isEmpty() && !Thread.currentThread().isInterrupted())
			    	{
			    		size = cookies.size();
			    		// Walks the list from last to first, so if a marker name appears twice,
			    		// the entry nearest the front is assigned last and kept.
			    		while( size > 0 )
			    		{
			    			Cookie cookie = cookies.get(size -1);
			    			String name = cookie.getName();
			    			String value = cookie.getValue();
			    			String domain = cookie.getDomain();
			    			iDeskCookie OneCookie = new iDeskCookie();
			    			OneCookie.setName(name);
			    			OneCookie.setValue(value);
			    			OneCookie.setDomain(domain);
			    			
			    			if (null != sessionCookies) {
			    				sessionCookies.add(OneCookie);
			    			}
			    			
			    			if( name.equalsIgnoreCase("hwsso_login") ) {
			    				Log.d("iDesk-SSO", "devuser test w3LoginSSO Http Response 200! find hwsso_login");
			    				hwssoLoginCookie = OneCookie;
			    			}
			    			else if( name.equalsIgnoreCase("hwssot3") ) {
			    				Log.d("iDesk-SSO", "devuser test w3LoginSSO Http Response 200! find hwssot3, hwssot3="+value);
			    				hwssot3 = OneCookie;
			    			}
			    			size--;
			    		}
			    		Log.d("iDesk-SSO", "devuser test w3LoginSSO getW3Cookies success, cookies.size="+cookies.size());
	
			    	}
			    	}
			    	
			        System.out.println("get w3 cookies success!!");
			        ret = true;
					
			    } else {
			    	System.out.println("get w3 cookies fail , statusCode:" + httpResponse.getStatusLine().getStatusCode());
			    }
		    } catch (ClientProtocolException e) {
		    	ret = false;
		    } catch (IOException e) {
		    	ret = false;
		    } finally {
		    	// The connection manager is shut down on every path; exceptions other than the two
		    	// caught here reach the worker thread's catch.
		    	httpClient.getConnectionManager().shutdown();
		    }
		    
		} else {
			Log.d("iDesk-SSO", "devuser w3LoginSSO getW3Cookies Invalied param!");
			return ret;
		}
		
		return ret;
	}
	        
	
	
    private static boolean setW3Cookies(String believeUrl0, String b3msUrl) {
    	Log.d("iDesk-SSO", "devuser test setW3Cookies Entered!");
    	boolean bRet = false;
    	
    	try {
    		// At least two cookies are needed; with fewer, all SSO state is cleared and false is
    		// returned.
    		if( (sessionCookies != null ) && ( 1 < sessionCookies.size() )) {
    			CookieManager cookieManager = CookieManager.getInstance();
    			cookieManager.setAcceptCookie(true);

    			for (iDeskCookie Cookie : sessionCookies) {
		            // For name a, value b and domain d this gives "a=b;domain=d", which is set for
		            // both URLs; a failure on one cookie is logged and the loop goes on.
		            String cookieStr = Cookie.getName() + "=" + Cookie.getValue()+";"+"domain="+ Cookie.getDomain();
		            try {
		            	cookieManager.setCookie(believeUrl0, cookieStr);
		            	cookieManager.setCookie(b3msUrl, cookieStr); 		
		            } catch(java.lang.UnsatisfiedLinkError err) {
		            	err.printStackTrace();
		            } catch (Exception e) {
		            		e.printStackTrace();
		            }
    			}
    		
    			// Sync starts only after every cookie has been handed to CookieManager.
    			CookieSyncManager.createInstance(mContext);		//Initialize CookieSyncManager
        			
    			CookieSyncManager.getInstance().startSync(); 	//让同步生效
    			bRet = true;
        			
    		}else {
    			w3ClearSSO();
    			Log.d("iDesk-SSO", "devuser test setW3Cookies sessionCookies = null???");
    			bRet = false;
    		}
    	}catch (IllegalStateException e) {
    		//清除掉所有设置的cookies
			w3ClearSSO();
        }catch (Exception e) {
        	//清除掉所有设置的cookies
        	w3ClearSSO();
            bRet = false;
        }
    	Log.d("iDesk-SSO", "devuser test setW3Cookies Finish!");
    	
    	return bRet;
    	
    }
    
    
    /**
     * Writes the current time in milliseconds as a base-8 digit string; on an exception it returns
     * an empty string, which then fails to parse in w3CookiesExpiry.
     */
    private static String get8Time8Zone() {
    	String gm8Time8Zone = "";
    	try {
    		long nowtime=System.currentTimeMillis();
    		gm8Time8Zone = Long.toOctalString(nowtime);
    	}
    	catch( Exception e) {
    		e.printStackTrace();
    	}
    	
		return gm8Time8Zone;
    }
    /**
     * Both the octal time string and the cookie value are parsed as decimal longs. The limit is
     * Long.toOctalString(1500000) = "5561540", read as 5561540. The cookie is valid when now minus
     * its value is below that, which also holds for a negative difference; any parse failure
     * leaves it invalid.
     */
    private static boolean w3CookiesExpiry(String strhwSSOt3) {
    	boolean bValid = false;
    	
    	if( !"".equals(strhwSSOt3.trim()))
    	{
            long ltimeNow = 0;
            long lw3CookiesTime = 0;
            long lrealtime = 0;
            long lexpired = 10;
    		try {
        		String now = get8Time8Zone();
        		ltimeNow = Long.parseLong(now);
        		
        		lw3CookiesTime = Long.parseLong(strhwSSOt3);
        		lrealtime = ltimeNow - lw3CookiesTime;
        		lexpired = Long.parseLong(Long.toOctalString(1500000));
        		if( lrealtime < lexpired )
        		{
        			bValid = true;
        		}
        	}
        	catch( Exception e) {
        		e.printStackTrace();
        	}
    	}
    	return bValid;
    }
    
	/**
	 * Returns the first non-loopback IPv4 address across all interfaces; the labeled break leaves
	 * both loops at once, and the fixed default is used when none is found or enumeration throws.
	 */
	private static String getDeviceIp(){
	    String ipaddress = "10.96.4.88";
	    try {
	        outer:
	        for (Enumeration<NetworkInterface> en = NetworkInterface
	    .getNetworkInterfaces(); en!=null && en.hasMoreElements();) {
	            NetworkInterface networkInterface = en
	        .nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = networkInterface
	        .getInetAddresses(); enumIpAddr!=null && enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
		                ipaddress = inetAddress.getHostAddress().toString();
	                    break outer;
	                }
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	        ipaddress = "10.96.4.88";
	    }
	    return ipaddress;
	}
	
	
	/**
	 * Returns the shared sessionExternalCookies list itself, which is refilled on each call, or
	 * null when there are fewer than two cookies; the add compiles because iDeskCookie is
	 * assignable to IDeskCookie.
	 */
	public static synchronized List<IDeskCookie> getiDeskCookies() {
		if( (sessionCookies != null ) && ( 1 < sessionCookies.size() )) {
			sessionExternalCookies.clear();
			for (iDeskCookie Cookie : sessionCookies) {
				try {
					sessionExternalCookies.add(Cookie);
				} catch(java.lang.UnsatisfiedLinkError err) {
					err.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return sessionExternalCookies;
		}
		
		return null;
	}
	
	
}

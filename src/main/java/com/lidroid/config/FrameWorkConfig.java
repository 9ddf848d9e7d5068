/*
 * Holds framework flags and reads app-supplied settings by reflection. Each getter loads the class
 * named in WAAPP_CONFIGCLASS and creates a fresh instance with its no-argument constructor. If the
 * instance implements the nested ConfigInterface, the getter asks it for one value. If loading
 * fails, creating fails, or the instance is of another type, the getter returns a default or a
 * previously stored flag. init refreshes the debug, simulator and log flags in one pass.
 */
package com.lidroid.config;

public class FrameWorkConfig {
	/**
	 * 系统设置参数
	 */
	private static boolean IS_DEBUG = false;
	 
	
	/**
	 * Set from IS_DEBUG when the class is initialised and again at the end of init. getIsDebug
	 * updates IS_DEBUG but leaves this flag alone.
	 */
	private static boolean WA_ISDEBUG_NETWORK = IS_DEBUG;	
	
	/**
	 * 是否是模拟调试
	 */
	private static boolean WA_ISDEBUG_SIMULATOR = false;
	
	/**
	 * 是否开启Log
	 */
	private static boolean WA_ISOPEN_LOG = true;
	
	
	/**
	 * 配置文件类名
	 */
	public static final String WAAPP_CONFIGCLASS ="com.example.jinjiangshucheng.AppConfig";
	
	
	
	/**
	 * 固定取值文件名
	 */
	public static final String NAME_COMMON ="COMMON";
	
	/**
	 * 数据操作成功和失败分别是1，0
	 */
	public static final int FAIL_CODE =0;
	public static final int SUCCESS_CODE =1;
	
	
	
	/**
	 * 初始化默认元素
	 */
	
	public static void init() {
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			// A new config instance is built on every call to init and to each getter, so the
			// implementation's methods run again each time.
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				IS_DEBUG =((ConfigInterface)object).setIsDebug();
				WA_ISDEBUG_SIMULATOR = ((ConfigInterface)object).setIsRunOnSimulator();
				WA_ISOPEN_LOG = ((ConfigInterface)object).setIsOpenLog();
			}
		}catch (Exception e) {
			// WA_ISOPEN_LOG is not reset on this path, so it keeps its previous value when the
			// config class cannot be loaded.
			IS_DEBUG = false;
			WA_ISDEBUG_SIMULATOR = false;
		}
		// This runs after both the success path and the failure path, so the network flag always
		// ends up equal to the final IS_DEBUG.
		WA_ISDEBUG_NETWORK = IS_DEBUG;
		
	}
	
	public static boolean getIsDebug() {
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				// The result is stored back into IS_DEBUG. If loading fails, the previous IS_DEBUG
				// is returned unchanged.
				IS_DEBUG =((ConfigInterface)object).setIsDebug();
			}
		}catch (Exception e) {
			
		}
		return IS_DEBUG;
	}
	public static boolean getIsOpenLog() {
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				WA_ISOPEN_LOG =((ConfigInterface)object).setIsOpenLog();
			}
		}catch (Exception e) {
			// On failure, logging follows the current debug flag instead of keeping the earlier
			// log setting.
			WA_ISOPEN_LOG = IS_DEBUG;
		}
		return WA_ISOPEN_LOG;
	}
	
	/**
	 * Returns the value from the config's setLoginToken, or an empty string when the class is
	 * missing or does not implement ConfigInterface.
	 */
	public static String setLoginToken() {
		// 子类引用对象
		String token ="";
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				token =((ConfigInterface)object).setLoginToken();
			}
		}catch (Exception e) {
			
		}
		return token;
	}
	/**
	 * Both timeout getters return 0 when no config value can be obtained. This one reads
	 * setSoTimeOut, and getConTimeOut reads setTimeOut.
	 */
	public static int getSoTimeOut() {
		int timeOut =0;
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				timeOut =((ConfigInterface)object).setSoTimeOut();
			}
		}catch (Exception e) {
			
		}
		return timeOut;
	}
	public static  int getConTimeOut() {
		int timeOut =0;
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				timeOut =((ConfigInterface)object).setTimeOut();
			}
		}catch (Exception e) {
			
		}
		return timeOut;
	}
	
	/**
	 * Returns false unless the config instance reports that the offline check is needed.
	 */
	public static boolean getIsNeedCheckOffline() {
		boolean isNeedCheck =false;
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				isNeedCheck =((ConfigInterface)object).setNeedCheckOffline();
			}
		}catch (Exception e) {
			
		}
		return isNeedCheck;
	}
	/**
	 * Exceptions thrown inside the config's own gotoLoginAct are caught and dropped here as well,
	 * so callers get no sign of failure.
	 */
	public static void gotoLoginAct() {
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				((ConfigInterface)object).gotoLoginAct();
			}
		}catch (Exception e) {
			
		}
		
	}
	
	/**
	 * Forwards the URL, content and result code to sendBadRep. Nothing is sent when the config
	 * class is unavailable, and errors are swallowed.
	 */
	public static void saveErrorRep(String reqUrl,String content,int resultCode) {
		// 子类引用对象
		Class<?> subConfigClass;
		try {
			subConfigClass = Class.forName(WAAPP_CONFIGCLASS);
			Object object =subConfigClass.newInstance();
			if(object instanceof ConfigInterface)
			{	
				((ConfigInterface)object).sendBadRep(reqUrl, content, resultCode);
			}
		}catch (Exception e) {
			
		}
		
	}
	
	/**
	 *@description  设置基础的数据
	 */
	public static interface ConfigInterface{
		/**
		 *@description  是否开启Debug模式
		 */
	    public  boolean setIsDebug();
	    
		/**
		 *@description  设置在模拟器上是否运行
		 */
	    public  boolean setIsRunOnSimulator();
	    
		/**
		 *@description  设置是否开启Log
		 */
	    public  boolean setIsOpenLog();
	    
		/**
		 *@description  设置登录的时候的values
		 */
	    public  String setLoginToken();
	    
	    /**
	     *@description  设置请求超时时间
	     */
	    public  int setSoTimeOut();
	    
	    /**
	     *@description  设置请求超时时间
	     */
	    public  int setTimeOut();
	    
	    /**
	     * 是否需要检查离线稿件
	     */
	    public boolean setNeedCheckOffline();
	    
	    /**
	     * 登录操作
	     */
	    public void gotoLoginAct();
	    
	    /**
	     * 上传错误的返回请求
	     */
	    public void sendBadRep(String url ,String result , int statusCode);
	}
	
}

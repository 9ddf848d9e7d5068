/*
 * Wraps an implementation class that is loaded by name at runtime. ensureSdkLoaded loads the class
 * and builds one instance through its Context constructor, and each wrapper method looks up a
 * method named by SdkNames and invokes it reflectively. Every reflective call catches Throwable,
 * so a failure shows up only as false, null or no effect. Operations that take a listener hand
 * their work to TaskExecutor through thread objects given this manager.
 */
package xz.ax.qr;

import android.content.Context;

import java.lang.reflect.Constructor;

import xz.ax.core.BaseManager;
import xz.ax.core.PermissionChecker;
import xz.ax.core.SdkLog;
import xz.ax.core.SdkPrefs;
import xz.ax.core.SdkStatus;
import xz.ax.core.TaskExecutor;
import xz.ax.qr.onlineconfig.OnlineConfigCallBack;
import xz.ax.qr.onlineconfig.ntp.NtpResultListener;
import xz.ax.qr.update.AppUpdateInfo;
import xz.ax.qr.update.UpdateCheckListener;

/**
 * 封装了大量的快捷使用方法
 *
 */
public class AdManager extends BaseManager {

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object; only the first caller's Context is kept and later ones are ignored.
     */
    private volatile static AdManager instance;
    /**
     * Both are cached after a successful load and stay null after a failure, so the next call
     * tries loading again.
     */
    private Object sdkInstance;
    private Class sdkClass;

    private AdManager(Context context) {
        super(context);
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns true unless anything throws, including a failed load that leaves sdkClass null.
     */
    private boolean setConfig(String username, String password, boolean allowEcdh) {
        boolean result = true;
        try {
            ensureSdkLoaded();
            sdkClass.getMethod(SdkNames.setConfigMethod(), String.class, String.class,
                            boolean.class)
                    .invoke(sdkInstance, username, password, allowEcdh);
        } catch (Throwable e) {
            result = false;
        }
        return result;
    }

    final void setDebugMode(boolean debugMode) {
        try {
            ensureSdkLoaded();
            sdkClass.getMethod(SdkNames.setDebugModeMethod(), boolean.class)
                    .invoke(sdkInstance, debugMode);
        } catch (Throwable e) {
        }
    }

    // 通过反射加载并实例化 SDK 实现类
    private void ensureSdkLoaded() {
        try {
            // The class is loaded with this class's own loader, and only once.
            if (sdkClass == null) {
                sdkClass = getClass()
                        .getClassLoader()
                        .loadClass(SdkNames.sdkClassName());
            }
            // The instance is built separately from the class load, so a constructor failure keeps
            // the loaded class and retries only construction next time.
            if (sdkInstance == null) {
                Constructor c = sdkClass
                        .getDeclaredConstructor(Context.class);
                // Needed so a non-public constructor can be used.
                c.setAccessible(true);
                sdkInstance = c.newInstance(context);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the string form of the result; on a null result or any failure it returns null, not
     * defaultValue.
     */
    public String getConfigValue(String key, String defaultValue) {
        try {
            ensureSdkLoaded();
            Object ret = sdkClass.getMethod(SdkNames.getConfigValueMethod(),
                            String.class, String.class)
                    .invoke(sdkInstance, key, defaultValue);
            if (ret != null) {
                return ret.toString();
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public AppUpdateInfo getUpdateInfo() {
        try {
            ensureSdkLoaded();
            // The result's string form is passed as JSON to AppUpdateInfo. A null result or any
            // failure yields null.
            Object ret = sdkClass.getMethod(SdkNames.getUpdateInfoMethod())
                    .invoke(sdkInstance);
            if (ret != null) {
                String json = ret.toString();
                AppUpdateInfo bean = new AppUpdateInfo(context, json);
                return bean;
            }
        } catch (Throwable e) {

        }
        return null;
    }

    public void syncTime(final int year, final int month, final int day,
                         NtpResultListener listener) {
        // With a null listener nothing is scheduled.
        if (listener != null) {
            TaskExecutor.execute(new NtpThread(this, year, month, day,
                    listener));
        }
    }


    /**
     * 初始化sdk
     *
     * @param appId        应用Id
     * @param channel      渠道名
     * @param isDebug      是否打印日志
     */
    public void init(String appId, String channel, boolean custApiReady, boolean isDebug) {
        // Logging and the stored app id and channel are updated on every call, even when the SDK
        // is already initialised.
        SdkLog.setDebug(isDebug);
        SdkPrefs.setAppId(context, appId);
        SdkPrefs.setChannel(context, channel);

        // A passed permission check sets status 2; a failed one only logs. In both cases setConfig
        // and setDebugMode still run, with channel passed as the second setConfig argument.
        if (!SdkStatus.getInstance(context).isInitialized()) {
            boolean permisionCheck = PermissionChecker.check(context, SdkNames.requiredPermission());
            if (permisionCheck) {
                SdkStatus.getInstance(context).setStatus(2);
            } else {
                SdkLog.log("init failed");
            }
            setConfig(appId, channel, custApiReady);
            setDebugMode(isDebug);
        }

    }

    @Deprecated
    public void initWithListener(String appId, String channel, boolean custApiReady,
                                 boolean isDebug, OnSdkInitListener listener) {
        // The prefs are written before the listener check, so a null listener still stores app id
        // and channel but starts no initialisation.
        SdkLog.setDebug(isDebug);
        SdkPrefs.setAppId(context, appId);
        SdkPrefs.setChannel(context, channel);

        if (listener == null) {
            SdkLog.log("listener can not be null");
            return;
        }
        TaskExecutor.execute(new InitThread(this, appId, channel, custApiReady, isDebug,
                listener));
    }

    /**
     * Only a string form that parseBoolean accepts as "true" (any case) gives true. A null result
     * or any failure gives false.
     */
    public boolean isDateValid(int year, int month, int day) {
        try {
            ensureSdkLoaded();
            Object ret = sdkClass.getMethod(
                            SdkNames.isDateValidMethod(), int.class, int.class, int.class)
                    .invoke(sdkInstance, year, month, day);
            if (ret != null) {
                boolean isValid = Boolean.parseBoolean(ret
                        .toString());
                return isValid;
            }
        } catch (Throwable e) {
        }
        return false;
    }


    public void checkUpdate(UpdateCheckListener updateListener) {
        // A null listener means no update check is started.
        if (updateListener != null) {
            TaskExecutor.execute(new CheckUpdateThread(this, updateListener));
        }
    }

    public void setEnabled(boolean enabled) {
        try {
            ensureSdkLoaded();
            sdkClass.getMethod(SdkNames.setEnabledMethod(),
                    boolean.class).invoke(sdkInstance, enabled);
        } catch (Throwable e) {

        }
    }

    public void setLogEnabled(boolean enable) {
        try {
            ensureSdkLoaded();
            sdkClass.getMethod(SdkNames.setLogEnabledMethod(),
                    boolean.class).invoke(sdkInstance, enable);
        } catch (Throwable e) {

        }
    }

    /**
     * Asks the loaded implementation, not SdkStatus, and reports false whenever the call cannot be
     * made.
     */
    public boolean isInitialized() {
        try {
            ensureSdkLoaded();
            Object ret = sdkClass.getMethod(SdkNames.isInitializedMethod())
                    .invoke(sdkInstance);
            if (ret != null) {
                boolean readyValue = Boolean.parseBoolean(ret
                        .toString());
                return readyValue;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Same pattern as isInitialized, using the ready method name instead.
     */
    public boolean isReady() {
        try {
            ensureSdkLoaded();
            Object ret = sdkClass.getMethod(SdkNames.isReadyMethod())
                    .invoke(sdkInstance);
            if (ret != null) {
                boolean readyValue = Boolean.parseBoolean(ret
                        .toString());
                return readyValue;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 获取在线参数
     */
    public void fetchOnlineConfig(
            String key, OnlineConfigCallBack listener) {
        // A null listener means no fetch is started.
        if (listener != null) {
            TaskExecutor.execute(new GetOnlineValueThread(this, key, listener));
        }
    }

}

/*
 * A process-wide singleton that sends analytics records through a CloudLadder reporter.
 * initAnalyse stores the context and entity, may override the upload address, and creates the
 * reporter once. The reporter's init callback runs reportInit on success or failure, which sets
 * the ready flag, sends install when no marker is saved, then sends startup. Each report method is
 * skipped with a log until that flag is set; otherwise it builds JSON through ParamsUtils and
 * hands it to the reporter. Event code 2 starts a repeating heartbeat timer, which onDestory
 * cancels before releasing the reporter.
 */
package com.dalrerio.mixsdk.analyse.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.doraemon.eg.CommonUtil;
import com.dalrerio.mixsdk.analyse.sdk.config.Const;
import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.AnalyseEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.EventEntity;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;
import com.dalrerio.mixsdk.analyse.sdk.net.EagleSUIDHttpHelper;
import com.dalrerio.mixsdk.analyse.sdk.utils.ParamsUtils;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;
import com.thinkfly.plugins.coludladder.CloudLadder;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EagleAnalyse {

    /* 用户访问请求 */
    public static String URL_ADDRESS = "https://logging.example/eagle/batch/v1?";

    public static class Configure {
        public static boolean DEBUG = false;
        public static String Eagle_Analyse_SUID_Host = "";
        public static String Eagle_Analyse_Host = "";
    }

    /**
     * Static flag that initAnalyse overwrites and then passes to the reporter's constructor.
     */
    public static boolean isDebug = true;
    public static String UNKNOWN = "unknown";
    /* 间隔时间*/
    public static String INTERVAL_TIME = "interval";

    /**
     * Shared ready flag; only reportInit sets it, and every report method checks it before
     * building a record.
     */
    private static boolean isInitAnalyse = false;

    /* 是否安装 */
    public static String isInstall = "isInstall";


    private static EagleAnalyse mEagleAnalyse = null;

    private EagleAnalyse() {
    }

    /**
     * Created lazily on first call and then reused for every later call.
     */
    public static EagleAnalyse getInstance() {
        if (mEagleAnalyse == null) {
            mEagleAnalyse = new EagleAnalyse();
        }
        return mEagleAnalyse;
    }

    private Context context;
    private AnalyseEntity mAnalyseEntity;
    private EventEntity mEventEntity;
    private CloudLadder mCloudLadder = null;
    /**
     * Heartbeat timing in milliseconds: first tick after 1000, then every 60000 (one minute);
     * CRITICAL_POINT_TIME is 600000, ten minutes.
     */
    private static long FIRST_TIME = 1000L;
    private static long HEARTBEAT_TIME = 1000 * 60;
    public static long CRITICAL_POINT_TIME = 1000 * 60 * 10;
    /* 心跳定时器 */
    private Timer mHeartBeatTimer = null;

    /**
     * init
     */
    public void initAnalyse(final Context context, AnalyseEntity analyseEntity, boolean isDebug, String host) {
        this.context = context;
        this.isDebug = isDebug;
        // Only a non-empty host replaces the default address, and it must be set before the
        // reporter is built because the constructor takes it.
        if (!TextUtils.isEmpty(host))
            this.URL_ADDRESS = host;
        mAnalyseEntity = analyseEntity;
        CommonUtil.init(this.context);
        Log.init(context);
        // Only the first initAnalyse call builds a reporter; later calls keep its address and
        // debug setting and trigger no new init callback.
        if (mCloudLadder == null) {
            mCloudLadder = new CloudLadder(context, URL_ADDRESS, Const.Salt.SALT, "EagleAnalyse", isDebug, new CloudLadder.IInitResult() {
                @Override
                public void onSuccess() {
                    // Both outcomes run reportInit, so install and startup are attempted even when
                    // the reporter's init fails.
                    reportInit(context);
                }

                @Override
                public void onFailure(String errorThrows) {
                    reportInit(context);
                }
            });
        }


        String suid = SUIDUtils.getInstance().read();
        Log.d(Const.TAG, "suid : " + suid);
        // A new SUID is requested only when none is saved, so later launches reuse the stored one.
        if (suid == null || TextUtils.isEmpty(suid))
            obtainSUID();
    }

    private void reportInit(Context context) {
        // Guarded so the install and startup records go out at most once per process, whichever
        // callback arrives.
        if (!isInitAnalyse) {
            isInitAnalyse = true;
            String isInit = mCloudLadder.getSharedPreferencesUtils().read(EagleAnalyse.isInstall);
            Log.d(Log.TAG, "isInit : " + isInit);
            // A null or empty install marker is treated as a first install.
            if (isInit == null || "".equals(isInit)) {
                EagleAnalyse.getInstance().reportInstall(context);
            }
            EagleAnalyse.getInstance().reportStartUp(context);
        }
    }

    /**
     * obtainSUID
     */
    public void obtainSUID() {
        String params = ParamsUtils.getInstance(context).editSUIDParams();
        EagleSUIDHttpHelper.getInstance().startTask(params);
    }

    /**
     * install
     */
    public void reportInstall(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            JSONObject initJsonData = ParamsUtils.getInstance(context).editInstallParams("install");
            if (initJsonData != null) {
                long rid = mCloudLadder.report(context, initJsonData.toString(), 0);
                // A row id of 0 or less means the insert failed, so no marker is saved and the
                // next launch tries install again; e.g. rid -1 leaves the marker empty.
                if (rid <= 0) {
                    Log.d(Log.TAG, "inster install report data failure : " + rid);
                } else {
                    mCloudLadder.getSharedPreferencesUtils().save(EagleAnalyse.isInstall, "installed");
                    Log.d(Log.TAG, "inster install report data success : " + rid);
                }
            }
        }
    }

    /**
     * startup
     */
    public void reportStartUp(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            JSONObject startupObject = ParamsUtils.getInstance(context).editStartupParams("startup");
            if (startupObject != null) {
                long rid = mCloudLadder.report(context, startupObject.toString(), 0);
                if (rid > 0) {
                    Log.d(Log.TAG, "inster start report data success : " + rid);
                } else {
                    Log.d(Log.TAG, "inster start report data failure : " + rid);
                }
            }
        }
    }

    /**
     * token
     */
    public void reportToken(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            // The entity is stored before the builder runs, since the builder is given no entity
            // argument.
            this.mAnalyseEntity = analyseEntity;
            JSONObject tokenObject = ParamsUtils.getInstance(context).editTokenParams("token");
            if (tokenObject != null) {
                long rid = mCloudLadder.report(context, tokenObject.toString(), 0);
                if (rid > 0) {
                    Log.d(Log.TAG, "inster token report data success : " + rid);
                } else {
                    Log.d(Log.TAG, "inster token report data failure : " + rid);
                }
            }
        }
    }

    /**
     * active
     */
    public void reportActive(Context context, ActiveEntity activeEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else if (activeEntity != null) {
            JSONObject ativationObject = ParamsUtils.getInstance(context).editActiveParams("activation", activeEntity);
            if (ativationObject != null) {
                long rid = mCloudLadder.report(context, ativationObject.toString(), 0);
                if (rid > 0) {
                    Log.d(Log.TAG, "inster active report data success : " + rid);
                } else {
                    Log.d(Log.TAG, "inster active report data failure : " + rid);
                }
            }
        }
    }

    /**
     * gameevent
     */
    public void reportGameEvent(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            this.mAnalyseEntity = analyseEntity;
            JSONObject eventObject = ParamsUtils.getInstance(context).editGameEvent("event");
            if (eventObject != null) {
                long rid = mCloudLadder.report(context, eventObject.toString(), 0);
                if (rid > 0) {
                    Log.d(Log.TAG, "inster gameevent report data success : " + rid);
                } else {
                    Log.d(Log.TAG, "inster gameevent report data failure : " + rid);
                }
            }
            // 事件 2 启动心跳上报
            if (analyseEntity.getEvent() == 2) {
                reportHeartbeat(context);
            }
        }
    }

    /**
     * heartbeat
     */
    public void reportHeartbeat(Context context) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            // Any running timer is cancelled and replaced, so repeated event-2 reports leave one
            // heartbeat, restarted from its first delay.
            if (mHeartBeatTimer == null) {
                mHeartBeatTimer = new Timer();
            } else {
                mHeartBeatTimer.cancel();
                mHeartBeatTimer = new Timer();
            }
            try {
                mHeartBeatTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Offline ticks are dropped rather than queued; the next tick sends a
                        // fresh record.
                        if (CommonUtil.isNetworkAvailable()) {
                            // The builder uses the context saved by initAnalyse, while the report
                            // call uses the context passed to reportHeartbeat.
                            JSONObject params = ParamsUtils.getInstance(EagleAnalyse.getInstance().getContext()).editHeartbeat("event");
                            if (params != null) {
                                long rid = mCloudLadder.report(context, params.toString(), 0);
                                Log.d(Log.TAG, "inster heartbeat report data : " + rid);
                            }
                        }
                    }
                }, FIRST_TIME, HEARTBEAT_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * payment
     */
    public void reportPayment(Context context, AnalyseEntity analyseEntity) {
        if (!isInitAnalyse) {
            Log.d(Log.TAG, "this eagleAnalyse init fail");
        } else {
            mAnalyseEntity = analyseEntity;
            JSONObject paymentObject = ParamsUtils.getInstance(context).editPaymentParams("payment");
            if (paymentObject != null) {
                long rid = mCloudLadder.report(context, paymentObject.toString(), 0);
                if (rid > 0) {
                    Log.d(Log.TAG, "inster payment report data success : " + rid);
                } else {
                    Log.d(Log.TAG, "inster payment report data failure : " + rid);
                }
            }
        }
    }


    /**
     * Cancels the heartbeat before releasing the reporter; the reporter must already exist, so
     * initAnalyse must have run first.
     */
    public void onDestory(Context context) {
        if (mHeartBeatTimer != null) {
            mHeartBeatTimer.cancel();
            mHeartBeatTimer = null;
        }
        mCloudLadder.onDestory(context);
    }

    public Context getContext() {
        return context;
    }

    public AnalyseEntity getAnalyseEntity() {
        return mAnalyseEntity;
    }

    public EventEntity getEventEntity() {
        return mEventEntity;
    }

    public CloudLadder getCloudLadder() {
        return mCloudLadder;
    }
}

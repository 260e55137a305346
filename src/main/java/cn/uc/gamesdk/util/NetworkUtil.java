/*
 * Describes the device's current connection as a NetworkType holding a numeric code and a short
 * name such as wifi or 3g. getNetworkType asks ConnectivityManager for the active network and, if
 * there is none, takes an available Wi-Fi and then mobile network. It passes either TYPE_WIFI or
 * the mobile subtype code to createNetworkType, which names the code from a static table filled on
 * first use under the class lock. A missing permission, no connected network or any exception
 * yields the unknown type, so callers always get an object.
 */
package cn.uc.gamesdk.util;

import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络操作辅助类。<br/><br/>
 * 
 *
 */
public class NetworkUtil {
    
    private static final String TAG = "APNUtil";
    
    /**
     * 返回值类型静态类。<br/><br/>
     * 
     *
     */
    public static class NetworkType {
        //type
        public static final int TYPE_WIFI       = -2;
        /**
         * TYPE_WIFI, this 0 and the mobile subtype codes are keys of one lookup table, so
         * TYPE_WIFI's -2 must stay apart from 0 and from every positive subtype code listed there.
         */
        public static final int TYPE_UNKNOWN    = 0;
        //name
        public static final String NAME_UNKNOWN = "unknown";
        public static final String NAME_WIFI    = "wifi";
        public static final String NAME_2G      = "2g";
        public static final String NAME_3G      = "3g";
        public static final String NAME_4G      = "4g";
        
        private int type;
        private String name;
        public int getType() {
            return type;
        }
        public void setType(int type) {
            this.type = type;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            // A code absent from the table leaves name null, so a subtype such as 19 reports
            // getType 19 but getName unknown.
            return name == null ? NAME_UNKNOWN : name;
        }
    }
    
    /**
     * 返回联网类型。<br/>
     * 如果需要获得网络类型和编码，如："4g"，可通过NetworkType::getName()返回；<br/>
     * 如果需要获得网络类型编号，可通过NetworkType::getType()返回。<br/>
     * 如果当前环境不需要联网，返回的type参数值为<code>NetworkType#TYPE_UNKNOWN</code>，name参数值为<code>NetworkType#NAME_UNKNOWN</code>；<br/>
     * 如果为Wifi联网，返回的type参数值为<code>NetworkType#TYPE_WIFI</code>，name参数值为<code>NetworkType#NAME_WIFI</code>；<br/>
     *
     * @see NetworkType
     */
    public static NetworkType getNetworkType() {
        
        NetworkType returnInfo = null;
        
        try {
            //connection manager
            ConnectivityManager aConnectivityManager = SdkContext.getConnectivityManager();
            
            NetworkInfo aCurrentInfo = null;
            // Without ACCESS_NETWORK_STATE no manager query is made, aCurrentInfo stays null and
            // the result is unknown.
            boolean havePermission = SdkContext.getContext().checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            if(havePermission) {
                NetworkInfo aActiveInfo = aConnectivityManager.getActiveNetworkInfo();
                // A null active network means there is no default connection; an available network
                // is then picked, Wi-Fi before mobile, and the check below decides whether it is
                // actually connected.
                if(aActiveInfo == null) {
                    NetworkInfo aWifiInfo = aConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo aMobileInfo = aConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if(aWifiInfo != null && aWifiInfo.isAvailable()) {
                        aCurrentInfo = aWifiInfo;
                    } else if(aMobileInfo != null && aMobileInfo.isAvailable()) {
                        aCurrentInfo = aMobileInfo;
                    }
                } else {
                    aCurrentInfo = aActiveInfo;
                }
            }
            
            //返回结果
            if(aCurrentInfo != null && (aCurrentInfo.isConnectedOrConnecting() || aCurrentInfo.isRoaming())) {
                if(aCurrentInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    returnInfo = createNetworkType(NetworkType.TYPE_WIFI);
                } else {
                    // Every non-Wi-Fi network is named by its subtype, so a network whose subtype
                    // is not in the table ends up as unknown.
                    returnInfo = createNetworkType(aCurrentInfo.getSubtype());
                }
            }
        } catch(Exception e) {
            // Any failure, such as a NullPointerException from a null manager or context, is
            // logged as a warning and falls through to the unknown result.
            Logger.warn(TAG, "getNetworkType", "", e);
        }
        
        return returnInfo == null ? createNetworkType(NetworkType.TYPE_UNKNOWN) : returnInfo;
    }
    
    
    /**
     * Filled lazily on first use, under the class lock, so a thread never sees it partly filled.
     */
    private static Map<Integer,String> typeNames = new HashMap<Integer,String>();
    
    /**
     * Synchronized, so the first call fills the table while other callers wait and later calls
     * only read it; the null-or-empty check means the table is filled only once.
     */
    private static synchronized NetworkType createNetworkType(int type) {
        if(typeNames == null || typeNames.isEmpty()) {
            initTypeNames();
        }
        
        NetworkType aNetworkType = new NetworkType();
        aNetworkType.setType(type);
        aNetworkType.setName(typeNames.get(type));
        return aNetworkType;
    }
    
    /**
     * Maps the codes that getNetworkType passes in to generation names; keys 1 to 18 are mobile
     * subtype codes. It is called only from createNetworkType, under the class lock.
     */
    private static void initTypeNames() {
        if(typeNames == null) {
            typeNames = new HashMap<Integer, String>();
        }
        typeNames.put(NetworkType.TYPE_WIFI     , NetworkType.NAME_WIFI);
        typeNames.put(NetworkType.TYPE_UNKNOWN  , NetworkType.NAME_UNKNOWN);
        typeNames.put( 1    , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_GPRS
        typeNames.put( 2    , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_EDGE
        typeNames.put( 3    , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_UMTS
        typeNames.put( 4    , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_CDMA
        typeNames.put( 5    , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_EVDO_0
        typeNames.put( 6    , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_EVDO_A
        typeNames.put( 7    , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_1xRTT
        typeNames.put( 8    , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_HSDPA
        typeNames.put( 9    , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_HSUPA
        typeNames.put( 10   , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_HSPA
        typeNames.put( 11   , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_IDEN
        typeNames.put( 12   , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_EVDO_B
        typeNames.put( 13   , NetworkType.NAME_4G); //TelephonyManager.NETWORK_TYPE_LTE
        typeNames.put( 14   , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_EHRPD
        typeNames.put( 15   , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_HSPAP
        typeNames.put( 16   , NetworkType.NAME_2G); //TelephonyManager.NETWORK_TYPE_GSM
        typeNames.put( 17   , NetworkType.NAME_3G); //TelephonyManager.NETWORK_TYPE_TD_SCDMA
        typeNames.put( 18   , NetworkType.NAME_4G); //TelephonyManager.NETWORK_TYPE_IWLAN
    }
    
}

package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

/**
 * Permission checks and requests, implemented by the caller and set on PermissionProxy.
 */
public interface IPermissionRequest {

	boolean hasPermission(String perName);

	/**
	 * The outcome comes through callBack, not a return value.
	 */
	void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params);

}

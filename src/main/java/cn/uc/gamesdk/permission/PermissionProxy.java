/*
 * Process-wide singleton that forwards permission checks and requests to an IPermissionRequest
 * installed through setRequestImpl. Until one is installed, checks return false and requests are
 * dropped.
 */
package cn.uc.gamesdk.permission;

import cn.uc.gamesdk.param.SDKParams;

public class PermissionProxy implements IPermissionRequest {

	private IPermissionRequest requestImpl;
	
	/**
	 * Holder class, so the instance is created when getInstance first touches it.
	 */
	private static class SingleInstance{
		private static final PermissionProxy instance = new PermissionProxy();
	}
	
	private PermissionProxy() {

	}
	
	public static final PermissionProxy getInstance(){
		return SingleInstance.instance;
		
	}
	
	
	public IPermissionRequest getRequestImpl() {
		return requestImpl;
	}

	@Override
	public boolean hasPermission(String perName) {
		if (requestImpl != null) {
			return requestImpl.hasPermission(perName);
		}
		return false;
	}

	@Override
	public void requestPermissionsForResult(String[] permissions,PermissionResultCallBack callBack,	SDKParams params) {
		if (requestImpl != null) {
			requestImpl.requestPermissionsForResult(permissions,callBack, params);
		}
	}

	public void setRequestImpl(IPermissionRequest r) {
		// Null is ignored, so an installed implementation can be replaced but not cleared.
		if (r != null) {
			requestImpl = r;
		}
	}

}

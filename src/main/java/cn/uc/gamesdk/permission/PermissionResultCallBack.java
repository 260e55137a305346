package cn.uc.gamesdk.permission;

/**
 * Callback of a permission request, handed in by the caller of PermissionProxy.
 */
public interface PermissionResultCallBack {
}

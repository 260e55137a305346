/*
 * Serializable holder for game start-up settings: three integer ids, two feature flags, a server
 * name, a screen orientation and a debug host, each read and written through plain getters and
 * setters. Callers fill it one setter at a time, and toBundleObject copies a subset of it into an
 * Android Bundle.
 */
package cn.uc.gamesdk.open;

import android.os.Bundle;

import java.io.Serializable;

public class GameParamInfo implements Serializable {
	private static final long serialVersionUID = -764793689144915374L;
	private int mCpId;
	private int mGameId;
	private int mServerId;
	private boolean mEnablePayHistory;
	private boolean mEnableUserChange;
	private String _ServerName;
	/**
	 * Starts as PORTRAIT; setOrientation stores whatever it is given, null included.
	 */
	private UCOrientation mOrientation = UCOrientation.PORTRAIT;
	/**
	 * Defaults to an empty string, but setDebugHost can replace it with null.
	 */
	private String mDebugHost = "";

	public int getCpId() {
		return mCpId;
	}

	public String getDebugHost() {
		return mDebugHost;
	}

	public int getGameId() {
		return mGameId;
	}

	public UCOrientation getOrientation() {
		return mOrientation;
	}

	public int getServerId() {
		return mServerId;
	}

	public String getServerName() {
		// A name that was never set, or was set to null, reads as an empty string, so callers need
		// no null check.
		return _ServerName == null ? "" : _ServerName;
	}

	public boolean isEnablePayHistory() {
		return mEnablePayHistory;
	}

	public boolean isEnableUserChange() {
		return mEnableUserChange;
	}

	public void setCpId(int cpId) {
		mCpId = cpId;
	}

	public void setDebugHost(String debugHost) {
		mDebugHost = debugHost;
	}

	public void setEnablePayHistory(boolean enablePayHistory) {
		mEnablePayHistory = enablePayHistory;
	}

	public void setEnableUserChange(boolean enableUserChange) {
		mEnableUserChange = enableUserChange;
	}

	public void setGameId(int gameId) {
		mGameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		mOrientation = orientation;
	}

	public void setServerId(int serverId) {
		mServerId = serverId;
	}

	public void setServerName(String serverName) {
		_ServerName = serverName;
	}

	/**
	 * Copies only the three ids and the two flags under fixed keys; server name, orientation and
	 * debug host are not put into the Bundle.
	 */
	public Bundle toBundleObject() {
		Bundle bundle = new Bundle();
		bundle.putInt("cpId", mCpId);
		bundle.putInt("gameId", mGameId);
		bundle.putInt("serverId", mServerId);
		bundle.putBoolean("enablePayHistory", mEnablePayHistory);
		bundle.putBoolean("enableUserChange", mEnableUserChange);
		return bundle;
	}
}

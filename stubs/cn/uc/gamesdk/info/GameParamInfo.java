// Stand-in for the UC game SDK (cn.uc.gamesdk): the game's ids given to initSDK (unused by the stand-in).
package cn.uc.gamesdk.info;

public class GameParamInfo {
	public void setCpId(int cpId) {
	}

	public void setGameId(int gameId) {
	}

	public void setServerId(int serverId) {
	}
}

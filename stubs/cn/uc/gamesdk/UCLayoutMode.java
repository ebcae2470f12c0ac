// Stand-in for the UC game SDK (cn.uc.gamesdk).
package cn.uc.gamesdk;

public enum UCLayoutMode {
	FullSize
}

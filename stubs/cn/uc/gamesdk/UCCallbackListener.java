// Stand-in for the UC game SDK (cn.uc.gamesdk): the result listener of its calls.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}

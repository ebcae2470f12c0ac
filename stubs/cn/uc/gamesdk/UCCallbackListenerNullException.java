// Stand-in for the UC game SDK (cn.uc.gamesdk): thrown when a call gets a null listener.
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}

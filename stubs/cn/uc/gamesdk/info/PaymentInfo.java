// Stand-in for the UC game SDK (cn.uc.gamesdk): the payment request given to pay (unused by the stand-in).
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public void setAllowContinuousPay(boolean allow) {
	}
}

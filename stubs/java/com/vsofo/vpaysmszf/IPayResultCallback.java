// Stand-in for the vsofo SMS billing SDK's IPayResultCallback (payment outcome).
package com.vsofo.vpaysmszf;

public interface IPayResultCallback {
	void onPayResult(int state, String tradeDescription, String tradeNo);
}

// Stand-in for the store billing constants: only the values this project reads.
package com.billing;

public class Consts {

	public enum PurchaseState {
		PURCHASED
	}

	public enum ResponseCode {
		RESULT_OK
	}
}

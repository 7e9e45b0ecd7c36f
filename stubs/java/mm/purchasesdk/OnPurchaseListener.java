// Stand-in for the China Mobile MM SDK's purchase listener: the calls that Purchase makes.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap orderInfo);
}

package net.quadetra.jewelblocks;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import java.math.BigDecimal;
import java.util.Currency;

public class FabricProxy 
{
	private static final String DEBUG_TAG 		= 	"FabricProxy";

	public FabricProxy()
	{

	}

	/**
	 * Always reports USD and item type PowerUp. The float widens to double first, so 0.99f is sent
	 * as 0.9900000095367432.
	 */
	public static void logPurchaseSuccessEventJNI(String product, float revenue)
	{
		Answers.getInstance().logPurchase(new PurchaseEvent()
				.putItemPrice(BigDecimal.valueOf(revenue))
				.putCurrency(Currency.getInstance("USD"))
				.putItemId(product)
				.putItemType("PowerUp")
				.putSuccess(true));
	}
}

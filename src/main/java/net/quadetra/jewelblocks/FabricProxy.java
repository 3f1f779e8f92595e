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
	 * Always reports USD and item type PowerUp. The price is taken from the float's shortest decimal
	 * form, so 0.99f is sent as 0.99.
	 */
	public static void logPurchaseSuccessEventJNI(String product, float revenue)
	{
		Answers.getInstance().logPurchase(new PurchaseEvent()
				.putItemPrice(new BigDecimal(Float.toString(revenue)))
				.putCurrency(Currency.getInstance("USD"))
				.putItemId(product)
				.putItemType("PowerUp")
				.putSuccess(true));
	}
}

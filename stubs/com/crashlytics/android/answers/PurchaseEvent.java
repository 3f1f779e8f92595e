// Stand-in for Answers' purchase event (com.crashlytics.android.answers.PurchaseEvent): it holds the
// attributes put into it.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseEvent {
    private final Map<String, Object> attributes_ = new LinkedHashMap<>();

    public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
        attributes_.put("itemPrice", itemPrice);
        return this;
    }

    public PurchaseEvent putCurrency(Currency currency) {
        attributes_.put("currency", currency);
        return this;
    }

    public PurchaseEvent putItemId(String itemId) {
        attributes_.put("itemId", itemId);
        return this;
    }

    public PurchaseEvent putItemType(String itemType) {
        attributes_.put("itemType", itemType);
        return this;
    }

    public PurchaseEvent putSuccess(boolean success) {
        attributes_.put("success", success);
        return this;
    }

    @Override
    public String toString() {
        return "PurchaseEvent" + attributes_;
    }
}

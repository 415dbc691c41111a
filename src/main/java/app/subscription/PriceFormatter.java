/*
 * Reads the object passed as productDetails and derives two strings from the last entry of its h
 * list: an offer token and a per-week price label. Both methods walk the same chain: the entry of
 * h, its b field, that field's list a, then the item cw.b returns for that list. Each returns a
 * neutral value, null or an empty string, when h or list a is null or empty.
 */
package app.subscription;

import com.android.billingclient.api.l_2;
import com.applovin.impl.cw;

import java.text.DecimalFormat;

public final class PriceFormatter {
    /**
     * Returns null when productDetails is null, when its h list is null or empty, or when the
     * chosen entry's list a is null or empty.
     */
    public static String getOfferToken(l_2 productDetails) {
        String offerToken = null;
        if (productDetails != null && productDetails.h != null && productDetails.h.size() > 0) {
            // Both branches read the last entry of h, because for a one-element list index 0 is
            // also size minus one.
            if (productDetails.h.size() == 1) {
                if (((l_2.d_2) productDetails.h.get(0)).b.a != null && ((l_2.d_2) productDetails.h.get(0)).b.a.size() > 0) {
                    offerToken = ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(0)).b.a, 1)).a;
                }
            } else {
                if (((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a != null && ((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a.size() > 0) {
                    offerToken = ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a, 1)).a;
                }
            }
        }
        return offerToken;

    }

    public static String getWeeklyPriceLabel(l_2 productDetails) {
        String priceLabel = "";
        String priceWithoutCurrency;
        if (productDetails != null && productDetails.h != null && productDetails.h.size() > 0) {
            if (productDetails.h.size() == 1) {
                if (((l_2.d_2) productDetails.h.get(0)).b.a != null && ((l_2.d_2) productDetails.h.get(0)).b.a.size() > 0) {
                    // price in micros spread over 52 weeks
                    float pricePerWeekFloat = ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(0)).b.a, 1)).b * 1f / 5.2E07F;
                    // The pattern keeps exactly two decimals and a leading digit, so 0.5 prints as
                    // 0.50.
                    priceWithoutCurrency = new DecimalFormat("0.00").format(pricePerWeekFloat);
                    // Field c is placed directly before the number with no separator, so c
                    // followed by 1.99 yields "(" + c + "1.99/week)".
                    priceLabel = "(" + ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(0)).b.a, 1)).c + priceWithoutCurrency + "/week)";
                }
            } else {
                if (((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a != null && ((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a.size() > 0) {
                    // price in micros spread over 52 weeks
                    float pricePerWeekFloat = ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a, 1)).b * 1f / 5.2E07F;
                    priceWithoutCurrency = new DecimalFormat("0.00").format(pricePerWeekFloat);
                    priceLabel = "(" + ((l_2.b_2) cw.b(((l_2.d_2) productDetails.h.get(productDetails.h.size() - 1)).b.a, 1)).c + priceWithoutCurrency + "/week)";
                }
            }
        }
        return priceLabel;
    }

}

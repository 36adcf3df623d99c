package org.ellalor.credit.net;

/**
 * The request builders under the name the credit manager uses: CreditRequests.UrlBuilder and
 * CreditRequests.ParamsBuilder are CreditApi's.
 */
public class CreditRequests extends CreditApi {
}

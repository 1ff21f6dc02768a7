// Stand-in for the app rater's market type.
package org.codechimp.apprater;

/**
 * Declares no methods, unlike the library's Market, which declares getMarketURI(Context).
 */
public interface Market {
}

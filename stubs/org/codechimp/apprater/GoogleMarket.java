// Stand-in for the app rater's Google market.
package org.codechimp.apprater;

public class GoogleMarket implements Market {
}

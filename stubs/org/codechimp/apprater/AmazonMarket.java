// Stand-in for the app rater's Amazon market.
package org.codechimp.apprater;

public class AmazonMarket implements Market {
}

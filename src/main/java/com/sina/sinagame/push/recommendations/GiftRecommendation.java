/*
 * Marks the recommendation of a gift push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class GiftRecommendation extends Recommendation {
}

/*
 * Marks the recommendation of a news push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class NewsRecommendation extends Recommendation {
}

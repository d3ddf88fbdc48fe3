/*
 * Marks the recommendation of a web push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class WebRecommendation extends Recommendation {
}

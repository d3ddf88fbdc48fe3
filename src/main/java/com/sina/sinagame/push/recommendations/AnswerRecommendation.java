/*
 * Marks the recommendation of an answer push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class AnswerRecommendation extends Recommendation {
}

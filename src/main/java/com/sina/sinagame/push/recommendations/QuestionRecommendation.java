/*
 * Marks the recommendation of a question push; it adds no members.
 */
package com.sina.sinagame.push.recommendations;

public class QuestionRecommendation extends Recommendation {
}

package com.sina.sinagame.push.recommendations;

/**
 * Adds nothing to Recommendation; only its class tells it apart.
 */
public class VideoRecommendation extends Recommendation {
}

/*
 * Builds one twitter4j client from OAuth consumer and access credentials when constructed, and
 * keeps it in the public twitter field for callers that look up tweets.
 */
package com.jalrazo.allvideodownloader.utils;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Holds the twitter4j client used to look up tweets.
 */
public class TwitterUtil {
    public static TwitterUtil instance;
    public Twitter twitter;

    public TwitterUtil() {
        ConfigurationBuilder builder = new ConfigurationBuilder()
                .setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
                .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
                .setOAuthAccessToken("YOUR_TWITTER_ACCESS_TOKEN")
                .setOAuthAccessTokenSecret("YOUR_TWITTER_ACCESS_TOKEN_SECRET");
        // The factory turns the finished configuration into a client that uses these four
        // credentials for its requests.
        twitter = new TwitterFactory(builder.build()).getInstance();
    }
}

// Stand-in for the Twitter Kit SDK's TwitterException: unchecked, as the real one.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
}

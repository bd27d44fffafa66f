// Stand-in for Facebook Audience Network Ad: what the listener callbacks name.
package com.facebook.ads;

public interface Ad {
}

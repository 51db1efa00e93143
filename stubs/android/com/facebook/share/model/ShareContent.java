// Stand-in for the Facebook SDK's ShareContent: base of everything that can be shared.
package com.facebook.share.model;

public abstract class ShareContent {
}

// Stand-in for the Storyly SDK's story group content type, written from this app's calls; not the
// vendor's SDK.
package com.fentavio.storyly.data;

public enum ContentType {
    Default,
    Ad
}

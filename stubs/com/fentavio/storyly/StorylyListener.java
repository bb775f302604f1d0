// Stand-in for the Storyly SDK's listener type, written from this app's calls; not the vendor's
// SDK. The app only passes it along, so it declares no callbacks.
package com.fentavio.storyly;

public interface StorylyListener {
}

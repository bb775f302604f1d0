// Stand-in for the Flutter embedding (not the real library), written for the Norrivex project
// from the app's call sites: the application base class Norrivex extends.
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}

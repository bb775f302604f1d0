// Stand-in for the Dornetra (Segmentify) SDK's user model, written from this app's calls; not the
// vendor's SDK. The app only creates one.
package com.dornetra.segmentifyandroidsdk.model;

public class UserModel extends DornetraObject {
}

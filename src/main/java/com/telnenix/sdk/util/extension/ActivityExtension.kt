/*
 * Context extensions for starting activities. getActivityClass loads the app's launcher activity
 * class by reflection, and launchActivity uses that class as a gate before starting either a VIEW
 * intent for a URI or the launcher activity itself, copying any extras into the new intent. The
 * other two open the app's notification settings and start an activity on top of a synthesized
 * parent back stack.
 */
package com.telnenix.sdk.util.extension

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.telnenix.sdk.util.TelnenixLogger
import com.telnenix.sdk.util.TelnenixUtils

fun Context.getActivityClass(): Class<out Activity>? {

    val packageName: String = packageName
    val launchIntent: Intent = packageManager.getLaunchIntentForPackage(packageName) ?: return null
    val componentName = launchIntent.component?.className

    var activityClass: Class<out Activity>? = null

    try {
        // The component name goes through TelnenixUtils.getClassName before it is loaded, and any
        // failure is logged and leaves the result null.
        activityClass = TelnenixUtils.getClassName(componentName)?.let { Class.forName(it) } as Class<out Activity>
    } catch (e: Exception) {
        TelnenixLogger.error(e.message)
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }

    return activityClass
}

fun Context.launchActivity(intent: Intent?, uri: String?) {

    val activityClass: Class<out Activity?> = getActivityClass() ?: return

    // A non-empty uri takes priority, and in that case the resolved class is used only to decide
    // whether to proceed.
    val activityIntent: Intent = if (uri != null && !TextUtils.isEmpty(uri)) {
        Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    } else {
        Intent(this, activityClass)
    }

    // Extras are copied only when the incoming intent has them.
    intent?.takeIf { it.extras != null }?.let { activityIntent.putExtras(it.extras!!) }

    try {
        activityIntent.apply {
            // NEW_TASK is required when starting an activity from a Context that is not an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        startActivity(activityIntent)
    } catch (e: Exception) {
        TelnenixLogger.error(e.message)
    }
}

fun Context.launchSettingsActivity() {
    try {
        val intent = Intent()
        // The APP_PACKAGE extra targets this app's page in the notification settings.
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
        intent.putExtra("android.provider.extra.APP_PACKAGE", this.packageName)
        this.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }
}

fun Context.startActivityFromClass(clazz: Class<out Activity>?, activityIntent: Intent) {
    TaskStackBuilder.create(this).run {
        // The back stack is built from the parent activities declared in the manifest for clazz.
        addParentStack(clazz)
        addNextIntent(activityIntent)
        startActivities()
    }
}

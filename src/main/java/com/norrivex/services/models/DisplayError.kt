/*
 * Parses a server error JSON into display fields: code, title, message, a list of recognised
 * actions, a record flag and a property path. A null or partial object leaves each field at its
 * empty or false default.
 */
package com.norrivex.services.models

import java.util.ArrayList
import org.json.JSONObject

class DisplayError(val json: JSONObject?) {

    var code: String = json?.optString("code") ?: ""

    var actions = ArrayList<DisplayErrorAction>()

    var hasActions = false

    var hasRecord = false

    var propertyPath: DisplayErrorPropertyPath

    var title: String? = ""

    var message: String = ""

    init {
        val messageJson = json?.optJSONObject("message")
        title = messageJson?.optString("title") ?: ""
        message = messageJson?.optString("text") ?: ""

        // Actions come from the parameters array inside message. An entry is kept only when both
        // type and text are non-blank and the type is a known action, and hasActions turns true
        // with the first entry kept.
        val actionsJsonArray = messageJson?.optJSONArray("parameters")
        if (actionsJsonArray != null && actionsJsonArray.length() != 0) {
            (0 until actionsJsonArray.length()).forEach { actionIndex ->
                val actionJson = actionsJsonArray.optJSONObject(actionIndex)
                val actionType = actionJson?.optString("type")
                val actionText = actionJson?.optString("text")
                if (!actionType.isNullOrBlank() && !actionText.isNullOrBlank()) {
                    val errorAction = DisplayErrorAction(actionType!!, actionText!!)
                    if (errorAction.isValid) {
                        hasActions = true
                        actions.add(errorAction)
                    }
                }
            }
        }

        val parametersJson = json?.optJSONObject("parameters")
        hasRecord = parametersJson?.optBoolean("hasRecord") ?: false
        val propertyPathStr = parametersJson?.optString("propertyPath") ?: ""
        // Any path not listed in the enum, including a missing one, ends up as NONE.
        propertyPath = DisplayErrorPropertyPath.fromString(propertyPathStr)
            ?: DisplayErrorPropertyPath.NONE
    }

    override fun toString(): String {
        var actionsStr = "NO ACTION"
        if (hasActions) {
            actionsStr = ""
            (0 until actions.size).forEach { index ->
                if (index > 0) {
                    actionsStr += " - "
                }
                actionsStr += actions[index].type
            }
        }
        // E.g. code E1, path EMAIL, message Bad and actions sign_in_button then sign_up_button
        // give E1 - DisplayErrorPropertyPath.EMAIL - Bad - sign_in_button - sign_up_button.
        return "$code - DisplayErrorPropertyPath.$propertyPath - $message - $actionsStr"
    }
}

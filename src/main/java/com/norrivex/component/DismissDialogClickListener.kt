/*
 * Shared click listener that dismisses its dialog whichever button was pressed.
 */
package com.norrivex.component

import android.content.DialogInterface

internal var dismissDialogClickListener: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

/*
 * Returns a handler that opens the dialer for a phone number; runCatching swallows any launch
 * failure.
 */
package com.daldezo.os.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

internal fun DialPhoneAction(context: Context): (String) -> Unit = { phone ->
        runCatching { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }
    }

/*
 * Returns a handler that opens a messaging app addressed to the number, ignoring any failure to
 * launch it.
 */
package com.daldezo.os.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

internal fun SmsAction(context: Context): (String) -> Unit = { phone ->
        runCatching {
            context.startActivity(
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("smsto:$phone"),
                ).also {
                    // The sms_body extra pre-fills the same fixed message text for every
                    // recipient.
                    it.putExtra(
                        "sms_body",
                        "[INTM] 오늘 작업일지 작성 부탁드립니다.",
                    )
                },
            )
        }
    }

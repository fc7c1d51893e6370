/*
 * Builds the shell's top app bar and exposes it as a Function2 that forwards its Composer to a
 * composable lambda, as the tab icon wrapper does. Each composition reads the selected tab index,
 * both pid states and the company name, then derives the subtitle, title and navigation icon from
 * them. The back button only clears state: it sets one pid to null, and the next composition sees
 * showBack as false. The actions slot holds a notification button and a logout text button that
 * calls onLogout.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.ui.theme.Muted
import com.daldezo.os.ui.theme.Primary50
import com.daldezo.os.ui.theme.Violet50

/**
 * TopAppBar is marked experimental in Material3, so the class must opt in to use it.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class MainShellTopBarLambda(
    private val tabs: List<TabItem>,
    private val isCeo: Boolean,
    private val selected: MutableState<Int>,
    private val ceoPid: MutableState<String?>,
    private val selectedPid: MutableState<String?>,
    private val name: String,
    private val roleLabel: String,
    private val companyName: State<String?>,
    private val onLogout: () -> Unit,
) : Function2<Composer?, Int, Unit> {

    /**
     * State is read through .value inside this lambda, so a change to selected, ceoPid,
     * selectedPid or companyName recomposes the bar; selected.value must be a valid index into
     * tabs, or every label lookup throws.
     */
    private val content: @Composable () -> Unit = {
        val onHome = tabs[selected.value].label == "\ud648"
        val ceoProjDetail = isCeo &&
            tabs[selected.value].label == "\ud504\ub85c\uc81d\ud2b8" &&
            ceoPid.value != null
        // A back button is shown while a project detail is open
        val showBack = (!isCeo && tabs[selected.value].label == "\ud604\uc7a5" && selectedPid.value != null) ||
            ceoProjDetail

        TopAppBar(
            title = {
                val ceoHome = isCeo && onHome
                val company = companyName.value?.takeIf { it.isNotBlank() }
                val roleText = if (ceoHome) "\ub300\ud45c \u00b7 $name" else roleLabel
                Column {
                    // A null or blank company name is dropped, so company "X" with roleText "R"
                    // shows "X · R", while a blank company shows just "R".
                    Text(
                        text = if (company != null) "$company \u00b7 $roleText" else roleText,
                        color = Muted,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                    )
                    // The first matching branch wins, so ceoHome is checked before onHome and a
                    // CEO on the home tab sees todayKorean() rather than the name-based title.
                    val title = when {
                        ceoHome -> todayKorean()
                        onHome -> name + "\ub2d8"
                        ceoProjDetail -> "\ud604\uc7a5 \uc0c1\uc138"
                        // Only a CEO gets a replaced title on this tab; for everyone else the
                        // tab's raw label falls through to else.
                        isCeo && tabs[selected.value].label == "\ud300" -> "\ud300 \ud604\ud669"
                        else -> tabs[selected.value].label
                    }
                    Text(
                        text = title,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = (-0.4).sp,
                    )
                }
            },
            navigationIcon = {
                if (showBack) {
                    // The button clears whichever pid made showBack true: ceoPid for a CEO,
                    // selectedPid otherwise.
                    IconButton(onClick = {
                        if (isCeo) {
                            ceoPid.value = null
                        } else {
                            selectedPid.value = null
                        }
                    }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                } else {
                    // Without a back button, a 40dp rounded badge takes the navigation slot,
                    // tinted Violet50 for a CEO and Primary50 otherwise.
                    Box(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(40.dp)
                            .clip(RoundedCornerShape(13.dp))
                            .background(if (isCeo) Violet50 else Primary50),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The glyph also depends only on isCeo, so both roles keep a fixed badge
                        // whatever tab is selected.
                        Text(if (isCeo) "\ud83d\udc4b" else "\ud83d\udc77", fontSize = 21.sp)
                    }
                }
            },
            actions = {
                IconButton(onClick = {}) {
                    Icon(Icons.Outlined.Notifications, contentDescription = null)
                }
                TextButton(onClick = onLogout) {
                    // Logout goes straight to the caller's onLogout; this class clears none of its
                    // own state first.
                    Text("\ub85c\uadf8\uc544\uc6c3")
                }
            },
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, changed: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit.
        (content as (Composer?, Int) -> Unit)(composer, changed)
    }
}
